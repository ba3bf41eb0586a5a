// Stand-in for Minecraft's SoundInstance (class_1113): a sound to play, with its id, set, category, volume, pitch and place.
package net.minecraft;

/**
 * Only the getters the code calls; the game's interface also gives position, repeat and
 * attenuation.
 */
public interface class_1113 {
    static class_5819 method_43221() {
        return class_5819.method_43047();
    }

    class_2960 method_4775();

    class_1146 method_4783(class_1144 soundManager);

    class_1111 method_4776();

    class_3419 method_4774();

    float method_4781();

    float method_4782();

    enum class_1114 {
        field_5478, field_5476
    }
}
