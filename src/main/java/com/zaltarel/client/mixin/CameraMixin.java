/*
 * Wraps two rotation reads inside class_4184.method_19321 so that they return OrbitCamera's angles
 * while it is active. When it is inactive, the wrapped call runs unchanged with the same
 * arguments.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.render.OrbitCamera;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1297;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * The two handlers are merged into class_4184, so OrbitCamera is asked on every run of
 * method_19321.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {
    /**
     * While the orbit camera is active, method_19321 reads the focused entity's yaw and pitch as
     * the orbit's, so the view turns while the player's own rotation stays as it was. The inverted
     * F5 view then mirrors the orbit as it mirrors the player.
     */
    @WrapOperation(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5705(F)F"))
    private float zaltarel$orbitYaw(class_1297 entity, float tickProgress, Operation<Float> original) {
        // The orbit branch ignores tickProgress, so OrbitCamera's yaw is used as it stands,
        // without per-frame interpolation.
        return OrbitCamera.active() ? OrbitCamera.yaw() : original.call(entity, tickProgress);
    }

    @WrapOperation(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1297;method_5695(F)F"))
    private float zaltarel$orbitPitch(class_1297 entity, float tickProgress, Operation<Float> original) {
        // Each wrapper checks active() on its own, the same way as for yaw.
        return OrbitCamera.active() ? OrbitCamera.pitch() : original.call(entity, tickProgress);
    }
}
