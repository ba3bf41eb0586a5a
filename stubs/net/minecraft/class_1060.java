// Stand-in for Minecraft's TextureManager (class_1060): textures registered by id. Asking for an id that
// was never registered gives (and registers) a 16x16 missing-texture image.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public class_1044 method_4619(class_2960 id) {
        // Never loads the id from resources as the game tries first; an unknown id always gets the
        // checkered missing image.
        return textures.computeIfAbsent(id, key -> {
            class_1011 missing = new class_1011(16, 16, false);
            for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) missing.method_61941(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
            return new class_1043(() -> "missing " + key, missing);
        });
    }

    public void method_4615(class_2960 id) {
        class_1044 old = textures.remove(id);
        if (old != null) old.close();
    }

    /** Host: the ids registered, in order. */
    public java.util.Set<class_2960> ids() {
        return textures.keySet();
    }
}
