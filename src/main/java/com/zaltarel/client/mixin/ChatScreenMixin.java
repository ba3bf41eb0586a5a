/*
 * Hooks two methods of class_408 so that ChatHudEditor draws its overlay each render and lets go
 * of its state when method_25432 runs.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.gui.ChatHudEditor;

import net.minecraft.class_332;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_408.class)
public abstract class ChatScreenMixin {
    /**
     * Injecting at TAIL means the editor draws after, and so on top of, everything the original
     * method rendered.
     */
    @Inject(method = "method_25394", at = @At("TAIL"))
    private void zaltarel$hudEditing(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        ChatHudEditor.render(context, mouseX, mouseY);
    }

    /**
     * At HEAD the release runs before any of the original method's body.
     */
    @Inject(method = "method_25432", at = @At("HEAD"))
    private void zaltarel$savePosition(CallbackInfo ci) {
        ChatHudEditor.release();
    }
}
