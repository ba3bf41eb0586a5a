/*
 * On an attack that EntityUtil.isRealCritical accepts, spawns a ring of particles around the
 * target and can also play a sound.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_5819;

public class CriticalHitVisual implements VisualModule
{
    @Override public VisualFeature feature() { return VisualFeature.CRITICAL_HIT_EFFECT; }

    @Override public void onAttack(class_310 client, class_1657 player, class_1268 hand, class_1309 target, BubblesConfig config)
    {
        if (client.field_1687 == null || !EntityUtil.isRealCritical(player)) return;
        class_5819 random = target.method_59922();
        // The count becomes zero when HIT_PARTICLES is enabled with custom particles set to
        // replace vanilla ones, which leaves only the sound.
        int count = config.enabled(VisualFeature.HIT_PARTICLES) && config.effects.customHitParticles && config.effects.replaceVanillaHitParticles
                ? 0 : config.effects.critParticleCount;
        for (int i = 0; i < count; i++)
        {
            // Angles are spaced by the configured count, e.g. 8 gives 45° steps. Math.max(1, ...)
            // avoids dividing by zero, though a count of 0 skips the loop anyway.
            double angle = Math.PI * 2 * i / Math.max(1, config.effects.critParticleCount);
            double radius = 0.25 + random.method_43058() * 0.38;
            double x = target.method_23317() + Math.cos(angle) * radius;
            // Spawn height lies between 45% and 80% of method_17682 above the target's base y.
            double y = target.method_23318() + target.method_17682() * (0.45 + random.method_43058() * 0.35);
            double z = target.method_23321() + Math.sin(angle) * radius;
            // Velocity points outward along the same angle at 0.05, with 0.05 upward.
            client.field_1687.method_8406(class_2398.field_11205, x, y, z, Math.cos(angle) * 0.05, 0.05, Math.sin(angle) * 0.05);
            // The second particle type is added only on even indices, e.g. 4 of 8.
            if ((i & 1) == 0) client.field_1687.method_8406(class_2398.field_29642, x, y, z, 0, 0.02, 0);
        }
        // Checked separately from the particles, so the sound still plays when the count is zero.
        if (config.effects.playCritSound)
            client.method_1483().method_4873(class_1109.method_24877(class_3417.field_15016, 0.55f, 1.35f));
    }
}
