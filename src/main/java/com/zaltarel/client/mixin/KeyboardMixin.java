/*
 * Intercepts key events before class_309.method_1466 handles them. Action bindings get the first
 * chance, then the menu key opens the home screen; either outcome cancels vanilla handling.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.input.ActionBindings;

import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class KeyboardMixin {
	@Inject(method = "method_1466(JILnet/minecraft/class_11908;)V", at = @At("HEAD"), cancellable = true)
	private void bubblesKey(long window, int action, class_11908 input, CallbackInfo ci) {
		class_310 client = class_310.method_1551();
		// Only events for the client's own window with no screen open (field_1755 null) are
		// considered.
		if (client == null || client.method_22683().method_4490() != window || client.field_1755 != null) return;
		// While key 292 is held according to method_15987, every event passes to vanilla
		// untouched.
		if (class_3675.method_15987(client.method_22683(), 292)) return;

		var keyInput = class_3675.method_15985(input);
		if (ActionBindings.input(keyInput.method_1441(), action)) {
			ci.cancel();
			return;
		}

		// The menu key opens the home screen only when action equals 1; other actions fall
		// through.
		if (action == 1 && ZaltaRelClient.matchesMenuKey(input)) {
			ZaltaRelClient.openHomeScreen(client);
			ci.cancel();
		}
	}
}
