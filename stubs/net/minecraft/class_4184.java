// Stand-in for Minecraft's Camera (class_4184): position, yaw/pitch and rotation, focused entity and
// submersion that the host sets with update(...) and the public fields.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();
    public class_1297 focusedEntity;
    public class_5636 submersion = class_5636.field_27888;

    /** Host: places the camera; the rotation follows Minecraft's (yaw about -Y, then pitch). */
    public void update(class_243 pos, float yaw, float pitch) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), (float) -Math.toRadians(pitch), 0.0F);
    }

    public class_243 method_71156() { return pos; }
    public Quaternionf method_23767() { return rotation; }
    public float method_19330() { return yaw; }
    public class_1297 method_19331() { return focusedEntity; }
    public class_5636 method_19334() { return submersion; }
}
