/*
 * Intercepts the target's method_1601 and the class_746.method_5872 call inside method_1606,
 * routing events to a chat HUD editor, a world computer, action bindings, a click tracker and an
 * orbit camera. At the head, the first handler that claims an event cancels and returns, so later
 * handlers, the target and the tail recording never see it.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.render.OrbitCamera;
import com.zaltarel.client.util.ClickTracker;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {
    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void bubblesAction(long window, class_11910 input, int action, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Events entering this branch never reach the checks below: the right-click check needs
        // comp_4801() of 1, and the bindings check needs no screen to be open.
        if (client.method_22683().method_4490() == window && client.field_1755 instanceof class_408 && input.comp_4801() == 0) {
            if (action == 0) {
                // The position is updated before release() so that release acts on this event's
                // cursor.
                ChatHudEditor.move(client.field_1729.method_68879(client.method_22683()),
                        client.field_1729.method_68883(client.method_22683()),
                        client.method_22683().method_4486(), client.method_22683().method_4502());
                if (ChatHudEditor.release()) {
                    ci.cancel();
                    return;
                }
            }
            // With bit 0 of comp_4797() set, press() is not tried and the event reaches the
            // target.
            if (action == 1 && (input.comp_4797() & 1) == 0 && ChatHudEditor.press(
                    client.field_1729.method_68879(client.method_22683()),
                    client.field_1729.method_68883(client.method_22683()))) {
                ci.cancel();
                return;
            }
        }
        if (client.method_22683().method_4490() == window && action == 1 && input.comp_4801() == 1 && WorldComputer.rightClick()) {
            ci.cancel();
            return;
        }
        if (client.method_22683().method_4490() == window && client.field_1755 == null &&
                ActionBindings.input(class_3675.class_307.field_1672.method_1447(input.comp_4801()).method_1441(), action)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1601", at = @At("TAIL"))
    private void zaltarel$trackCps(long window, class_11910 input, int action, CallbackInfo ci) {
        // This is skipped for events cancelled at the head, since cancelling returns before the
        // tail is reached.
        if (action == 1) ClickTracker.record(input.comp_4801());
    }

    @WrapOperation(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"))
    private void zaltarel$orbit(
            class_746 player,
            double x,
            double y,
            Operation<Void> original
    ) {
        // While orbiting, the wrapped call is skipped and only OrbitCamera receives the two
        // values.
        if (OrbitCamera.active()) OrbitCamera.move(x, y);
        else original.call(player, x, y);
    }
}
