// Stand-in for Minecraft's LivingEntityRenderState (class_10042): living entity values a renderer reads.
// It carries LivingVisualStateMixin's two fields, as the game's class does once that mixin is applied:
// the mod casts every living render state to LivingVisualState, so rendering cannot run without them.
package net.minecraft;

import com.zaltarel.client.mixin.LivingVisualStateMixin;
import com.zaltarel.client.render.LivingVisualState;

public class class_10042 extends class_10017 implements LivingVisualState {
    public float field_53447, field_53448, field_53449, field_53450, field_53451; // pitch, head yaw, body yaw, limb swing, limb amplitude
    public boolean field_53456, field_53459, field_53460, field_53461; // baby, upside down, shaking, using riptide
    public class_2350 field_53463; // sleeping direction
    public class_4050 field_53465 = class_4050.field_18076; // pose
    /**
     * Each render state owns its own mixin instance here, standing in for the fields the applied
     * mixin adds to the game's class itself.
     */
    private final LivingVisualStateMixin mixin = new LivingVisualStateMixin();

    @Override public float bubblesWound() { return mixin.bubblesWound(); }
    @Override public void bubblesWound(float value) { mixin.bubblesWound(value); }
    @Override public float bubblesGhost() { return mixin.bubblesGhost(); }
    @Override public void bubblesGhost(float value) { mixin.bubblesGhost(value); }
}
