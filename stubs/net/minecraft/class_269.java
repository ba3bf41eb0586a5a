// Stand-in for Minecraft's Scoreboard (class_269): objectives shown in display slots, their scores and
// the teams, all set by the host.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final Map<class_266, Map<String, class_9011>> scores = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();

    public class_266 method_1189(class_8646 slot) { return slots.get(slot); }
    public void method_1158(class_8646 slot, class_266 objective) { slots.put(slot, objective); }

    public Collection<class_9011> method_1184(class_266 objective) {
        return new ArrayList<>(scores.getOrDefault(objective, Map.of()).values());
    }

    public class_268 method_1164(String holder) { return teamsByHolder.get(holder); }

    /** Host: sets a holder's score on an objective. */
    public void setScore(class_266 objective, String holder, int value) {
        scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(holder, new class_9011(holder, value, null, null));
    }

    /** Host: puts the holders on a team. */
    public void setTeam(class_268 team, List<String> holders) {
        for (String holder : holders) teamsByHolder.put(holder, team);
    }
}
