/*
 * Keeps short-lived, fading render copies of living entities that die soon after the player hits
 * them. onAttack stores each hit in pending with the world time, and tick or onDeath turns a
 * pending hit into a ghost through capture. capture fills a render state once from the entity,
 * clears its transient fields and keeps it with the entity's position. renderCopies redraws each
 * ghost every frame with a fade and rise driven by its age, and tick drops ghosts past the
 * configured lifetime.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AtmosphereMath;
import com.zaltarel.client.render.LivingVisualState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10017;
import net.minecraft.class_10042;
import net.minecraft.class_10055;
import net.minecraft.class_10426;
import net.minecraft.class_12075;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4050;
import net.minecraft.class_572;
import net.minecraft.class_897;

/** Keeps fading client-side copies of attacked entities after they die. */
public final class KillGhostVisual implements VisualModule {
    /**
     * Insertion order lets onAttack evict the oldest hit first once more than 32 are pending.
     */
    private final Map<UUID, Pending> pending = new LinkedHashMap<>();
    private final List<Ghost> ghosts = new ArrayList<>();
    /**
     * Weak keys so a captured entity is still skipped later without this set keeping it in memory.
     */
    private final Set<class_1309> captured = Collections.newSetFromMap(new WeakHashMap<>());

    @Override public VisualFeature feature() { return VisualFeature.KILL_GHOST; }

    /**
     * Targets failing method_5805 or already captured are ignored; hitting the same UUID again
     * replaces the entry and its time but keeps its original place in the eviction order.
     */
    @Override public void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 target, BubblesConfig config) {
        if (!target.method_5805() || captured.contains(target)) return;
        pending.put(target.method_5667(), new Pending(target, client.field_1687.method_75260()));
        while (pending.size() > 32) pending.remove(pending.keySet().iterator().next());
    }

    public void onDeath(class_310 client, class_1309 target) {
        Pending hit = pending.get(target.method_5667());
        // Captures only when this very entity object was hit no more than 100 ticks ago; a
        // different object with the same UUID or an older hit is ignored.
        if (hit == null || hit.target != target || client.field_1687 == null || client.field_1687.method_75260() - hit.born > 100 || captured.contains(target)) return;
        capture(client, target);
        captured.add(target);
    }

    @Override public void tick(class_310 client, BubblesConfig config) {
        long now = client.field_1687.method_75260();
        Iterator<Pending> it = pending.values().iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // While the entity fails method_29504, has health above zero and its method_35049
            // value is not field_26998, it stays pending until method_31481 holds or 100 ticks
            // pass; any other case is captured now.
            if (!p.target.method_29504() && !(p.target.method_6032() <= 0.0f) && p.target.method_35049() != class_1297.class_5529.field_26998) {
                if (p.target.method_31481() || now - p.born > 100) { it.remove(); }
                continue;
            }
            // Removed through the iterator before capture, since capture also removes from pending
            // and would otherwise modify the map mid-iteration.
            it.remove(); capture(client, p.target);
        }
        // Age is compared in ticks; e.g. a lifetime of 40 drops a ghost once it is 41 ticks old.
        ghosts.removeIf(g -> now - g.born > config.cosmetics.ghostLifetimeTicks);
    }

    @SuppressWarnings("unchecked")
    public void capture(class_310 client, class_1309 target) {
        // A target that still passes method_5805 is also skipped when a ghost with its UUID
        // already exists, preventing duplicate copies.
        if (target == null || client.field_1687 == null || captured.contains(target) || target.method_5805() && ghosts.stream().anyMatch(g -> g.id.equals(target.method_5667()))) return;
        class_897 renderer = client.method_1561().method_3953(target);
        class_10017 state = renderer.method_55269();
        // A fresh state is filled from the entity at partial tick 1.0; only living states go on to
        // become ghosts.
        renderer.method_62354(target, state, 1.0f);
        if (!(state instanceof class_10042 living)) return;
        // Only targets failing method_5805 are marked captured, so one that passes can be captured
        // again after its ghost expires.
        if (!target.method_5805()) captured.add(target);
        pending.remove(target.method_5667());
        // Reset transient render state before the copy is stored.
        living.field_53337 = null; living.field_53338 = null; living.field_53335 = false;
        living.field_61821 = 0; living.field_60160 = null; living.field_61823.clear(); living.field_61822 = 0.0f;
        living.field_53449 = 0.0f; living.field_53460 = false; living.field_53456 = false; living.field_53333 = false; living.field_53461 = false;
        living.field_53465 = class_4050.field_18076; living.field_53463 = null;
        living.field_53451 = 0.0f; living.field_53450 = 0.0f; living.field_53448 = 0.0f; living.field_53447 = 0.0f; living.field_53459 = false;
        // Armed and player states carry extra fields that are cleared the same way before storing.
        if ((Object) living instanceof class_10426 armed) {
            armed.field_55305.method_65605(); armed.field_55307.method_65605(); armed.field_55304 = class_572.class_573.field_3409; armed.field_55306 = class_572.class_573.field_3409;
            armed.field_63604 = 0.0f;
        }
        if ((Object) living instanceof class_10055 player) {
            player.field_55317.method_65605(); player.field_53526 = null; player.field_53527 = null; player.field_53525 = null;
            player.field_53539 = 0; player.field_53540 = 0; player.field_53534 = 0.0f; player.field_53535 = false; player.field_53542 = false;
            player.field_53528 = Integer.MIN_VALUE;
        }
        ((LivingVisualState) living).bubblesWound(0.0f);
        ((LivingVisualState) living).bubblesGhost(1.0f);
        // Stores the state with the entity's position and the current world time; only six ghosts
        // are kept, the oldest dropped first.
        ghosts.add(new Ghost(living, target.method_73189(), client.field_1687.method_75260(), target.method_5667()));
        while (ghosts.size() > 6) ghosts.removeFirst();
    }

    public void renderCopies(WorldRenderContext ctx, class_310 client, BubblesConfig config, float delta) {
        class_243 camera = ctx.gameRenderer().method_19418().method_71156();
        class_12075 cameraState = new class_12075();
        cameraState.field_63078 = camera; cameraState.field_63081 = ctx.gameRenderer().method_19418().method_23767();
        cameraState.field_63079 = true;
        for (Ghost g : ghosts) {
            // raw is age as a 0..1 fraction of the lifetime including the partial tick; fade stays
            // at 1 until 35 percent, then eases down through smoothstep, e.g. raw 0.675 feeds 0.5
            // into it.
            float raw = Math.clamp((client.field_1687.method_75260() - g.born + delta) / config.cosmetics.ghostLifetimeTicks, 0.0f, 1.0f);
            float fade = 1 - AtmosphereMath.smoothstep(Math.max(0.0f, (raw - 0.35f) / 0.65f));
            ((LivingVisualState) g.state).bubblesGhost(fade);
            // Rise is ghostRise/10 blocks times 3r²−2r³; with ghostRise 10 at raw 0.5 that is 0.5
            // blocks above the stored position.
            double lift = config.cosmetics.ghostRise / 10.0 * (raw * raw * (3.0f - 2.0f * raw));
            g.state.field_53325 = g.position.field_1352; g.state.field_53326 = g.position.field_1351 + lift; g.state.field_53327 = g.position.field_1350;
            // Position is written into the shared state each frame and drawn relative to the
            // camera state built once per call.
            client.method_1561().method_72976(g.state, cameraState, g.state.field_53325 - camera.field_1352, g.state.field_53326 - camera.field_1351, g.state.field_53327 - camera.field_1350, ctx.matrices(), ctx.commandQueue());
        }
    }

    public int activeCopies() { return ghosts.size(); }
    /**
     * Clears pending hits, ghosts and captured entities together so no stale entity references
     * survive a reset.
     */
    @Override public void reset() { pending.clear(); ghosts.clear(); captured.clear(); }
    private record Pending(class_1309 target, long born) {}
    private record Ghost(class_10042 state, class_243 position, long born, UUID id) {}
}
