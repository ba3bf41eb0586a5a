// Stand-in for Minecraft's StatusEffects (class_1294): the effects the mod names.
package net.minecraft;

/**
 * Builds unregistered direct holders; Minecraft registers each effect in its registry.
 */
public final class class_1294 {
    public static final class_6880<class_1291> field_5919 = register("blindness", class_4081.field_18272);
    public static final class_6880<class_1291> field_38092 = register("darkness", class_4081.field_18272);
    public static final class_6880<class_1291> field_5925 = register("night_vision", class_4081.field_18271);

    public static class_6880<class_1291> register(String id, class_4081 category) {
        return class_6880.method_40223(new class_1291(id, category));
    }
}
