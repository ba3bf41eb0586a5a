// Stand-in for Minecraft's SoundManager (class_1144): plays nothing, but records every sound played (id,
// category, volume, pitch) for the host, tells the listeners, and keeps an instance "playing" until it
// is stopped (method_4870, or method_4881 for all). Sound sets are made on demand for any id.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_1144 {
    public record Played(class_2960 id, class_3419 category, float volume, float pitch) {}

    /** Host: every sound played, oldest first. */
    public final List<Played> played = new ArrayList<>();
    private final Set<class_1113> playing = new LinkedHashSet<>();
    private final List<class_1145> listeners = new ArrayList<>();
    private final Map<class_2960, class_1146> sets = new HashMap<>();

    public class_1146 method_4869(class_2960 id) {
        return sets.computeIfAbsent(id, key -> new class_1146(key, null));
    }

    public void method_4873(class_1113 sound) {
        class_1146 set = sound.method_4783(this);
        if (set == null) return;
        class_1111 file = sound.method_4776();
        float range = Math.max(sound.method_4781(), 1.0F) * (file == null ? 16 : file.method_4770());
        played.add(new Played(sound.method_4775(), sound.method_4774(), sound.method_4781(), sound.method_4782()));
        // An instance stays playing until stopped, since nothing here ends it when its audio would
        // finish, as the game does.
        playing.add(sound);
        for (class_1145 listener : List.copyOf(listeners)) listener.method_4884(sound, set, range);
    }

    public boolean method_4877(class_1113 sound) { return playing.contains(sound); }
    public void method_4870(class_1113 sound) { playing.remove(sound); }
    public void method_4881() { playing.clear(); }
    public void method_4878(class_1145 listener) { listeners.add(listener); }
    public void method_4866(class_1145 listener) { listeners.remove(listener); }
}
