// Stand-in for Minecraft's CameraSubmersionType (class_5636).
package net.minecraft;

public enum class_5636 {
    field_27885, // water
    field_27886, // lava
    field_60563, // atmospheric
    field_27888  // none
}
