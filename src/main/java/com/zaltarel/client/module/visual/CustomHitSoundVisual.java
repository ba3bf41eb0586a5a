/*
 * The trigger setting picks where sounds fire. TARGET_ATTACK fires from onAttack, and
 * SERVER_DAMAGE fires from onConfirmedHit. tick forwards to CustomHitSound.tick every tick and
 * flags that the module has run in a world, which is what lets reset stop playback.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Plays the selected custom sound on the chosen trigger: either when the local
 * player attacks a living target, or when the server confirms a hit.
 */
public final class CustomHitSoundVisual implements VisualModule
{
    /**
     * Set by every tick and cleared by reset, so stop is called only if a tick ran since the last
     * reset.
     */
    private boolean inWorld;

    @Override public VisualFeature feature() { return VisualFeature.CUSTOM_HIT_SOUND; }

    @Override public void tick(class_310 client, BubblesConfig config)
    {
        inWorld = true;
        CustomHitSound.tick(config);
    }

    @Override public void onAttack(class_310 client, class_1657 player, class_1268 hand,
                                   class_1309 target, BubblesConfig config)
    {
        if (config.hitSound.trigger != BubblesConfig.HitSound.Trigger.TARGET_ATTACK) return;
        // Ignores attacks by any player other than field_1724, and any while method_7325 is true.
        if (player != client.field_1724 || player.method_7325()) return;
        // Self-hits and targets for which method_5805 is false make no sound.
        if (target != player && target.method_5805()) CustomHitSound.play(config, false);
    }

    @Override public void onConfirmedHit(class_310 client, class_1309 target, BubblesConfig config)
    {
        if (config.hitSound.trigger == BubblesConfig.HitSound.Trigger.SERVER_DAMAGE)
            CustomHitSound.play(config, false);
    }

    @Override public void reset()
    {
        // A reset with no tick since the previous one leaves CustomHitSound untouched.
        if (inWorld) CustomHitSound.stop();
        inWorld = false;
    }
}
