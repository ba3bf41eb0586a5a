/*
 * Hides the label that class_897 would return for an entity when EntityUtil reports that the mod
 * replaces it.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.util.EntityUtil;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_897.class)
public abstract class ClientBadgeMixin {
    @Inject(method="method_62426", at = @At("HEAD"), cancellable = true)
    private void bubblesSingleLabel(class_1297 entity, CallbackInfoReturnable<class_2561> cir) {
        // Setting a null return value at HEAD cancels the original method. For any other entity
        // the original method runs unchanged.
        if (EntityUtil.replacesVanillaLabel(entity)) cir.setReturnValue((class_2561) null);
    }
}
