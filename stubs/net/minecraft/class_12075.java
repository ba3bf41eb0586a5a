// Stand-in for Minecraft's CameraRenderState (class_12075).
package net.minecraft;

import org.joml.Quaternionf;

public class class_12075 {
    public class_243 field_63078 = new class_243(0, 0, 0); // position
    public boolean field_63079; // initialized
    public Quaternionf field_63081 = new Quaternionf(); // orientation
}
