/*
 * Adds a container preview to the tooltip data that method_32347 returns for a stack, but only
 * when the method produced nothing itself.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.gui.ContainerPreviewTooltip;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_5632;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ContainerTooltipMixin {
    @Inject(method = "method_32347", at = @At("RETURN"), cancellable = true)
    private void zaltarel$preview(CallbackInfoReturnable<Optional<class_5632>> cir) {
        // A component that is already present always wins, so a preview never replaces one the
        // stack provides itself.
        if (cir.getReturnValue().isPresent()) {
            return;
        }
        // A null result means this stack gets no preview, and the empty Optional is returned as it
        // was.
        ContainerPreviewTooltip.Data data = ContainerPreviewTooltip.data((class_1799) (Object) this);
        if (data != null) {
            cir.setReturnValue(Optional.of(data));
        }
    }
}
