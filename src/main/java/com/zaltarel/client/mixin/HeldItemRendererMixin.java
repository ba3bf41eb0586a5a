/*
 * Changes first-person held-item rendering through three wrappers around class_759 methods, and
 * each wrapper reads the shared client config when it is called. The first drops one rotation call
 * inside method_22976 while NO_HURT_CAM is on. The second applies a per-hand translation and three
 * rotations, plus an optional custom swing pose, before delegating to method_3228. The third
 * applies a per-hand uniform scale around method_3233 for two display modes. The two method
 * wrappers touch the matrix stack only when their feature is active, and then they pair
 * method_22903 with method_22909 in a finally block.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.SwingAnimation;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_9334;

import org.joml.Quaternionfc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_759.class)
public abstract class HeldItemRendererMixin {
	@WrapOperation(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22907(Lorg/joml/Quaternionfc;)V"))
	private void zaltarel$stableHands(class_4587 matrices, Quaternionfc rotation, Operation<Void> original) {
		if (!ZaltaRelClient.config().enabled(VisualFeature.NO_HURT_CAM)) original.call(matrices, rotation);
	}

	@WrapMethod(method = "method_3228")
	private void zaltarel$viewModel(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item, float equipProgress, class_4587 matrices, class_11659 queue, int light, Operation<Void> original) {
		BubblesConfig config = ZaltaRelClient.config();
		// Both the feature flag and the view-model section's own enabled flag must be set.
		boolean transformed = config.enabled(VisualFeature.VIEW_MODEL) && config.viewModel.enabled;
		// Paired with the method_22909 in finally, which runs only under the same condition, so
		// the wrapped render throwing still leaves the calls balanced.
		if (transformed) matrices.method_22903();
		try {
			if (transformed) {
				// field_5810 selects the offHand settings; any other hand value uses mainHand.
				var transform = hand == class_1268.field_5810 ? config.viewModel.offHand : config.viewModel.mainHand;
				matrices.method_46416(transform.translateX, transform.translateY, transform.translateZ);
				// The translation comes first, then the rotations in rotationX, rotationY,
				// rotationZ order; reordering these calls changes the result.
				matrices.method_22907(class_7833.field_40714.rotationDegrees(transform.rotationX));
				matrices.method_22907(class_7833.field_40716.rotationDegrees(transform.rotationY));
				matrices.method_22907(class_7833.field_40718.rotationDegrees(transform.rotationZ));
			}
			// The custom swing needs all of these: the transform is active, the style is not
			// VANILLA, the stack is non-empty by method_7960, player.method_6115 is false, and the
			// item lacks component field_49646; otherwise the real swing progress passes through.
			boolean animated = transformed && config.viewModel.swingStyle != BubblesConfig.ViewModel.SwingStyle.VANILLA && !item.method_7960() && !player.method_6115() && !item.method_57826(class_9334.field_49646);
			if (animated) {
				// right is true when hand is field_5808 and method_6068 is field_6183, or when
				// neither holds; field_5808 with any other arm gives false, and the pose is
				// mirrored with -1.
				boolean right = (hand == class_1268.field_5808) == (player.method_6068() == class_1306.field_6183);
				// swingIntensity is a percentage: 100 becomes 1.0f and 50 becomes 0.5f.
				var pose = SwingAnimation.pose(config.viewModel.swingStyle, swingProgress, config.viewModel.swingIntensity / 100.0f, right ? 1 : -1);
				matrices.method_46416(pose.x(), pose.y(), pose.z());
				float pivotX = right ? 0.5f : -0.5f;
				matrices.method_46416(pivotX, -0.35f, -0.65f);
				matrices.method_22907(class_7833.field_40714.rotationDegrees(pose.pitch()));
				matrices.method_22907(class_7833.field_40716.rotationDegrees(pose.yaw()));
				matrices.method_22907(class_7833.field_40718.rotationDegrees(pose.roll()));
				matrices.method_46416(-pivotX, 0.35f, 0.65f);
			}
			// When animated, the wrapped method receives zero progress, while the pose applied
			// above supplies the motion.
			original.call(player, tickDelta, pitch, hand, animated ? 0.0f : swingProgress, item, equipProgress, matrices, queue, light);
		} finally {
			if (transformed) matrices.method_22909();
		}
	}

	@WrapMethod(method = "method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V")
	private void zaltarel$itemScale(class_1309 entity, class_1799 item, class_811 display, class_4587 matrices, class_11659 queue, int light, Operation<Void> original) {
		BubblesConfig config = ZaltaRelClient.config();
		// Only field_4321, which counts as left, and field_4322 are scaled; every other display
		// value is passed through.
		boolean left = display == class_811.field_4321;
		boolean first = left || display == class_811.field_4322;
		boolean active = first && config.enabled(VisualFeature.VIEW_MODEL) && config.viewModel.enabled;
		if (active) matrices.method_22903();
		try {
			if (active) {
				// main is true when left matches method_6068 == field_6182; a left display on an
				// entity whose method_6068 is not field_6182 uses the offHand scale.
				boolean main = left == (entity.method_6068() == class_1306.field_6182);
				float scale = (main ? config.viewModel.mainHand : config.viewModel.offHand).scale;
				// Uniform on all three axes, and it is applied before original.call so it covers
				// everything that call draws; a scale of 1 leaves size unchanged.
				matrices.method_22905(scale, scale, scale);
			}
			original.call(entity, item, display, matrices, queue, light);
		} finally {
			if (active) matrices.method_22909();
		}
	}
}
