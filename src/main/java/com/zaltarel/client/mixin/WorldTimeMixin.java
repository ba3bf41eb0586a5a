/*
 * Replaces the value that method_8532 returns with CustomSkyVisual.visualTime for the client's
 * current world, when the custom sky applies and the sky mode is not REAL_TIME.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.CustomSkyVisual;
import com.zaltarel.client.render.SkyVisibility;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1937.class)
public abstract class WorldTimeMixin {
    @Inject(method = "method_8532", at = @At("RETURN"), cancellable = true)
    private void zaltarel$visualTimeOfDay(CallbackInfoReturnable<Long> cir) {
        // The mixin applies to every class_1937, so other instances, and any class_638 that is not
        // the client's current world, keep the original value.
        if (!((Object) this instanceof class_638)) return;
        class_310 client = class_310.method_1551();
        class_638 world = client == null ? null : client.field_1687;
        BubblesConfig config = ZaltaRelClient.config();
        if (world == null || world != (Object) this) return;
        if (!SkyVisibility.supports(world, config)) return;
        if (!ZaltaRelClient.modules().isAvailable(VisualFeature.CUSTOM_SKY, config)) return;
        // REAL_TIME keeps the value the target computed; any other mode discards it.
        if (config.sky.mode == BubblesConfig.Sky.Mode.REAL_TIME) return;
        cir.setReturnValue(CustomSkyVisual.visualTime(client, config));
    }
}
