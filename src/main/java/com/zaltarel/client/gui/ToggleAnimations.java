/*
 * Keeps one eased value between 0 and 1 per toggle id, in an access-ordered map that drops the
 * least recently used id beyond 512.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.render.AnimationClock;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ToggleAnimations {
    private final Map<String, Float> values = new LinkedHashMap<>(128, 0.75F, true) {
        protected boolean removeEldestEntry(Map.Entry<String, Float> eldest) { return size() > 512; }
    };

    public float sample(String id, boolean enabled, boolean animate, float dt) {
        float target = enabled ? 1F : 0F;
        // An id seen for the first time starts at its target, so it shows as settled with no
        // animation.
        float value = values.getOrDefault(id, target);
        // dt is capped at 0.1 seconds, so a long frame cannot overshoot.
        value = animate ? AnimationClock.approach(value, target, 18F, Math.min(0.1F, dt)) : target;
        if (Math.abs(value - target) < 0.005F) value = target;
        values.put(id, value);
        return value;
    }

    public int size() { return values.size(); }
}
