// Stand-in for Minecraft's BossBarHud (class_337): the boss bars shown, by id, as the host adds them.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();

    /** Host: shows a boss bar (or replaces the one with that id). */
    public void show(class_345 bar) {
        field_2060.put(bar.method_5407(), bar);
    }

    /** Host: removes a boss bar. */
    public void remove(UUID id) {
        field_2060.remove(id);
    }
}
