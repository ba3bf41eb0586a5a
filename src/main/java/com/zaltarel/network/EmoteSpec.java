/*
 * Validated emote request. The name must be in TYPES, the duration 20 to 400 ticks, and the speed
 * 25 to 200, using CosmeticLook's inclusive check. STOP carries the empty name, the only TYPES
 * entry for which active() is false.
 */
package com.zaltarel.network;

import java.util.Set;

/** Named emote with bounded duration and playback speed. */
public record EmoteSpec(String name, int durationTicks, int speed, boolean cancelOnMove) {
    public static final Set<String> TYPES = Set.of("","WAVE","BOW","CLAP","CHEER","DANCE","ROBOT","SHUFFLE",
            "SALUTE","FACEPALM","SHRUG","THINK","HEART","T_POSE","POINT","STRETCH","VICTORY");
    public static final EmoteSpec STOP = new EmoteSpec("", 20, 100, true);

    public EmoteSpec {
        if (!TYPES.contains(name)) throw new IllegalArgumentException("Unknown emote");
        CosmeticLook.range(durationTicks, 20, 400);
        CosmeticLook.range(speed, 25, 200);
    }

    public boolean active() {
        return !name.isEmpty();
    }
}
