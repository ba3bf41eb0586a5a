// Stand-in for Minecraft's WeightedSoundSet (class_1146): the sounds an id can play (the first is played).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1146 {
    private final class_2960 id;
    private final List<class_1111> sounds = new ArrayList<>();

    public class_1146(class_2960 id, String subtitle) {
        this.id = id;
    }

    public void method_4885(class_1111 sound) {
        sounds.add(sound);
    }

    /** The sound to play: the first added, or a plain sound of the set's id. */
    public class_1111 method_32870(class_5819 random) {
        // Always the first sound, ignoring the random and the weights the game picks by.
        return sounds.isEmpty() ? new class_1111(id, class_5862.method_33908(1), class_5862.method_33908(1), 1, class_1111.class_1112.field_5474, false, false, 16) : sounds.getFirst();
    }
}
