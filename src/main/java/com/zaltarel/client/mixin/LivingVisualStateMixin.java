/*
 * Adds two float fields to every class_10042 instance and exposes them through LivingVisualState
 * accessors, so render code can cast the state and store wound strength and ghost alpha on it.
 */
package com.zaltarel.client.mixin;

import com.zaltarel.client.render.LivingVisualState;

import net.minecraft.class_10042;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10042.class)
public class LivingVisualStateMixin implements LivingVisualState {
	@Unique private float bubblesWound;
	/**
	 * Starting at -1 means ghost mode is off, since LivingEffectsMixin treats any value below zero
	 * as off.
	 */
	@Unique private float bubblesGhost = -1.0f;

	@Override public float bubblesWound() { return bubblesWound; }
	@Override public void bubblesWound(float value) { bubblesWound = value; }
	@Override public float bubblesGhost() { return bubblesGhost; }
	@Override public void bubblesGhost(float value) { bubblesGhost = value; }
}
