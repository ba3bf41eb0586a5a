/*
 * After class_10442.method_65598 fills a class_10444 state for an item stack, passes that state
 * and stack to ItemAppearanceRenderer.apply. Injecting at TAIL runs apply after the method's own
 * body, so its changes to the state are made last.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.render.ItemAppearanceRenderer;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10442.class)
public abstract class ItemAppearanceMixin {
	@Inject(method = "method_65598", at = @At("TAIL"))
	private void bubblesAppearance(class_10444 state, class_1799 stack, class_811 display, class_1937 world, class_11566 holder, int seed, CallbackInfo ci) {
		ItemAppearanceRenderer.apply(state, stack);
	}
}
