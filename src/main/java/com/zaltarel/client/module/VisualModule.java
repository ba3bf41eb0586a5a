/*
 * A module returns its VisualFeature and overrides only the hooks it needs. The empty defaults let
 * ModuleRegistry find out which hooks a class really implements. isEnabled links the module to its
 * feature's switch in BubblesConfig.
 */
package com.zaltarel.client.module;

import com.zaltarel.client.config.BubblesConfig;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * One feature's behaviour. ModuleRegistry calls a hook only when the module's class overrides it:
 * it looks for public methods whose declaring class is not VisualModule, so every hook must stay a
 * default method declared here and not in a super-interface. The registry checks isEnabled and
 * session failures before each call.
 */
public interface VisualModule {
    /**
     * The only abstract method; the feature returned decides which switch isEnabled reads.
     */
    VisualFeature feature();

    /**
     * Goes through config.enabled, so the master switch turns every module off.
     */
    default boolean isEnabled(BubblesConfig config) {
        // A module can override this to add its own conditions, since the registry asks through
        // this method.
        return config.enabled(feature());
    }

    default void tick(class_310 client, BubblesConfig config) {
    }

    /**
     * Called with the matrix already scaled about the module's anchor by its saved scale.
     */
    default void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
    }

    default void renderHudBackground(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
    }

    default void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
    }

    default void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 target, BubblesConfig config) {
    }

    /**
     * Separate from onAttack, which receives the attacking player and hand as well as the target.
     */
    default void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config) {
    }

    /**
     * source is the world position the damage came from, never null.
     */
    default void onPlayerHurt(class_310 client, class_243 source, BubblesConfig config) {
    }

    default void onTotemPop(class_310 client, class_1309 entity, BubblesConfig config) {
    }

    /**
     * Clears per-session state. Called when the module stops being active and on a full registry
     * reset, including for modules that are off.
     */
    default void reset() {
    }
}
