/*
 * Records when each attack target was last hit and turns that into a 0–1 fade strength, which
 * renderers read through the static strength method. Attacks write timestamps, ticks drop expired
 * ones, and reset empties everything. All three share one static map keyed by entity UUID.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public final class WoundsVisual implements VisualModule {
	/**
	 * Insertion-ordered, so the first key is the oldest. A put on an existing key keeps its
	 * original position.
	 */
	private static final Map<UUID, Long> hits = new LinkedHashMap<>();
	@Override public VisualFeature feature() { return VisualFeature.WOUNDS; }

	@Override
	public void onAttack(class_310 client, class_1657 player, class_1268 hand,
			class_1309 target, BubblesConfig config) {
		// The map is capped at 32 by removing from the front. A target hit again keeps its old
		// slot, so it can be evicted before newer targets.
		hits.put(target.method_5667(), client.field_1687.method_75260());
		while (hits.size() > 32) hits.remove(hits.keySet().iterator().next());
	}

	@Override
	public void tick(class_310 client, BubblesConfig config) {
		hits.entrySet().removeIf(entry -> client.field_1687.method_75260() - entry.getValue() > config.combat.woundLifetimeTicks);
	}

	public static float strength(class_1309 entity) {
		BubblesConfig config = ZaltaRelClient.config();
		if (!config.enabled(VisualFeature.WOUNDS)) return 0f;
		Long born = hits.get(entity.method_5667());
		if (born == null) return 0f;
		// life is the fraction of woundLifetimeTicks elapsed. The factor (1 - life) × 3 holds full
		// strength until two thirds of the lifetime, then fades linearly. For example, life 0.8
		// gives 0.6, which is then scaled by woundIntensity / 255.
		float life = (float) (entity.method_73183().method_75260() - born) / config.combat.woundLifetimeTicks;
		return Math.max(0f, Math.min(1f, (1f - life) * 3f)) * config.combat.woundIntensity / 255f;
	}

	@Override public void reset() { hits.clear(); }
}
