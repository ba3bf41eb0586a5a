// Stand-in for Minecraft's PositionedSoundInstance (class_1109): a simple sound, e.g. a UI ("master") sound.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch) {
        super(sound, category, class_1113.method_43221());
        this.field_5442 = volume;
        this.field_5441 = pitch;
    }

    /** A non-positional sound in the master category. */
    public static class_1109 method_24877(class_3414 sound, float pitch, float volume) {
        class_1109 instance = new class_1109(sound, class_3419.field_15250, volume, pitch);
        instance.field_18936 = true;
        instance.field_5440 = class_1113.class_1114.field_5478;
        return instance;
    }
}
