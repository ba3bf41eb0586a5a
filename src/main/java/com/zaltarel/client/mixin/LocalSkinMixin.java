/*
 * Replaces the skin returned by class_742.method_52814 with a texture loaded from the configured
 * skin file, for the local player only. The vanilla result is kept unless PLAYER_SKIN is enabled,
 * a file name is set, and the loaded texture is exactly 64 by 64. The new class_8685 reuses two
 * components of the vanilla result and picks its model from slimSkin.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import java.util.Optional;

import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class LocalSkinMixin {
	@Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
	private void bubblesSkin(CallbackInfoReturnable<class_8685> cir) {
		BubblesConfig c = ZaltaRelClient.config();
		// The reference comparison against field_1724 limits this to the local player's own
		// instance; a blank file name skips loading entirely.
		if ((Object) this != class_310.method_1551().field_1724 || !c.enabled(VisualFeature.PLAYER_SKIN) || c.appearance.skinFile.isBlank()) return;

		Optional<AssetTextureManager.LoadedTexture> loaded = AssetTextureManager.get(AssetTextureManager.Slot.SKIN, c);
		// Textures of any other size, such as 64 by 32, are rejected, and the vanilla skin is
		// kept.
		if (loaded.isEmpty() || loaded.get().width() != 64 || loaded.get().height() != 64) return;
		class_8685 base = cir.getReturnValue();
		class_2960 id = loaded.get().id();
		// The same texture id is passed as both arguments.
		var textures = new class_12079.class_10726(id, id);
		// The final argument is always false, whatever the vanilla result held.
		cir.setReturnValue(new class_8685(textures, base.comp_1627(), base.comp_1628(), c.appearance.slimSkin ? class_7920.field_41122 : class_7920.field_41123, false));
	}
}
