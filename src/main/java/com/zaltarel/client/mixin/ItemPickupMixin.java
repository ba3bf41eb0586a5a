/*
 * Reports pickups by the local player to the pickup feed when class_634 receives a class_2775
 * packet. The injection runs at HEAD, before the handler's own body. The item entity is looked up
 * by the packet's id, and the amount is capped by the stack size.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.PickupFeedVisual;

import net.minecraft.class_1542;
import net.minecraft.class_2775;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ItemPickupMixin {
	@Inject(method = "method_11150", at = @At("HEAD"))
	private void zaltarel$receipt(class_2775 packet, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		// Returns unless method_18854 is true and both world and player exist; the next line
		// dereferences field_1724.
		if (!client.method_18854() || client.field_1687 == null || client.field_1724 == null) return;
		// Only packets whose method_11912 equals the local player's method_5628 are reported.
		if (packet.method_11912() != client.field_1724.method_5628()) return;

		BubblesConfig config = ZaltaRelClient.config();
		if (!ZaltaRelClient.modules().isAvailable(VisualFeature.PICKUP_FEED, config)) return;

		// Entities that are not class_1542, including a missing one for which the lookup yields
		// null, fail the instanceof and are ignored.
		if (client.field_1687.method_8469(packet.method_11915()) instanceof class_1542 item) {
			// A packet count of 5 against a stack of 3 reports 3.
			int delta = Math.min(packet.method_11913(), item.method_6983().method_7947());
			((PickupFeedVisual) ZaltaRelClient.modules().get(VisualFeature.PICKUP_FEED)).pickedUp(item.method_6983(), delta, config);
		}
	}
}
