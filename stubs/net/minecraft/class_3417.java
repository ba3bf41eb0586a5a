// Stand-in for Minecraft's SoundEvents (class_3417): the vanilla sound events the mod uses.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14931 = event("item.totem.use");
    public static final class_3414 field_15016 = event("entity.player.attack.crit");

    private class_3417() {}

    private static class_3414 event(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
