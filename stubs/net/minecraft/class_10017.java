// Stand-in for Minecraft's EntityRenderState (class_10017): the per-frame values an entity renderer
// reads, as plain fields, and the entity's type.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_10017 {
    public double field_53325, field_53326, field_53327; // x, y, z
    public boolean field_53333; // invisible
    public boolean field_53335; // sneaking
    public class_2561 field_53337; // display name
    public class_243 field_53338; // name label position
    public int field_61821; // outline color
    public List<Object> field_60160; // leash data
    public final List<Object> field_61823 = new ArrayList<>(); // shadow pieces
    public float field_61822; // shadow radius
    public class_1299<?> entityType; // host: set by the state update; the dispatcher finds the renderer by it
}
