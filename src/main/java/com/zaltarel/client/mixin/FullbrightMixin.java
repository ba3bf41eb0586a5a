/*
 * Answers two effect queries on class_1309, method_6059 and method_6112, at HEAD, through one
 * shared check. When the entity is the client's player, the effect is class_1294.field_5925 and
 * FULLBRIGHT is enabled, the first query returns true and the second returns a newly built
 * class_1293. In every other case the original method runs.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class FullbrightMixin {
    /**
     * While FULLBRIGHT is on, the client's own player reads as having night vision, so the
     * lightmap brightens dark places for this client only; no effect is added, sent or shown.
     */
    @Inject(method = "method_6059", at = @At("HEAD"), cancellable = true)
    private void zaltarel$fullbright(class_6880<class_1291> effect, CallbackInfoReturnable<Boolean> cir) {
        // A non-null result only signals that the conditions held; the built instance is thrown
        // away.
        if (zaltarel$nightVision(this, effect) != null) cir.setReturnValue(true);
    }

    @Inject(method = "method_6112", at = @At("HEAD"), cancellable = true)
    private void zaltarel$fullbrightEffect(class_6880<class_1291> effect, CallbackInfoReturnable<class_1293> cir) {
        // A new instance is built on every query, so the duration it reports never counts down.
        class_1293 nightVision = zaltarel$nightVision(this, effect);
        if (nightVision != null) cir.setReturnValue(nightVision);
    }

    /**
     * Lasts utility.fullbrightDurationTicks; the default 260 stays above the last 200 ticks in
     * which night vision flickers, so the light holds steady.
     */
    @Unique
    private static class_1293 zaltarel$nightVision(Object entity, class_6880<class_1291> effect) {
        BubblesConfig config = ZaltaRelClient.config();
        // Both the effect and the entity are compared by reference. Outside a world the player
        // field holds no entity, so the check fails and the query falls through.
        if (effect != class_1294.field_5925 || entity != class_310.method_1551().field_1724 || !config.enabled(VisualFeature.FULLBRIGHT)) return null;
        // Amplifier 0 is the lowest level.
        return new class_1293(effect, config.utility.fullbrightDurationTicks, 0);
    }
}
