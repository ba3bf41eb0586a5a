// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound instance with settable fields;
// its set comes from the sound manager unless a subclass gives its own.
package net.minecraft;

/**
 * Picks its sound from the manager's set with its own random.
 */
public abstract class class_1102 implements class_1113 {
    protected class_1111 field_5444;
    protected final class_3419 field_5447;
    protected final class_2960 field_5448;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439, field_5450, field_5449;
    protected boolean field_5446;
    protected int field_5451;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    protected boolean field_18936;
    protected final class_5819 field_38800;

    protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
        this.field_5448 = id;
        this.field_5447 = category;
        this.field_38800 = random;
    }

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this(sound.comp_3319(), category, random);
    }

    @Override public class_2960 method_4775() { return field_5448; }
    @Override public class_3419 method_4774() { return field_5447; }
    @Override public float method_4781() { return field_5442; }
    @Override public float method_4782() { return field_5441; }

    @Override
    public class_1146 method_4783(class_1144 soundManager) {
        class_1146 set = soundManager.method_4869(field_5448);
        field_5444 = set.method_32870(field_38800);
        return set;
    }

    @Override
    public class_1111 method_4776() { return field_5444; }
}
