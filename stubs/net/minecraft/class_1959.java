// Stand-in for Minecraft's Biome (class_1959): only its precipitation (class_1963).
package net.minecraft;

public record class_1959(class_1963 precipitation) {
    public class_1963 method_48162(class_2338 pos, int seaLevel) {
        // Ignores both arguments; Minecraft turns rain into snow where the position is cold
        // enough.
        return precipitation;
    }

    public enum class_1963 {
        field_9384, field_9382, field_9383
    }
}
