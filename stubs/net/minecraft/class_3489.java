// Stand-in for Minecraft's ItemTags (class_3489): the item tags the mod asks about.
package net.minecraft;

public final class class_3489 {
    public static final class_6862<class_1792> field_42611 = class_6862.of("swords");
}
