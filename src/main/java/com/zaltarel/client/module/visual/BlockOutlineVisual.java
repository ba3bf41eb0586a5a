/*
 * Draws an outline, plus an optional fill or an animated pattern, around the block targeted by the
 * client's block hit result during the world render pass. The boxes for the target are cached in
 * fields and rebuilt only when the position, block state, shape setting or world tick changes.
 * BlockPatternRenderer is driven in step with this. It goes idle when nothing is targeted,
 * switches to classic for the CLASSIC pattern, or is prepared with a fade that eases in over 0.16
 * seconds after the target changes. tick discards video work whenever the pattern is neither
 * CLASSIC nor VIDEO.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.BlockPatternRenderer;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.WorldRenderUtil;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;

public class BlockOutlineVisual implements VisualModule {
    /**
     * Together with the next three fields, this forms the cache key for boxes. A null cachedPos
     * forces a rebuild on the next targeted frame.
     */
    private class_2338 cachedPos;
    private class_2680 cachedState;
    private BubblesConfig.BlockOutline.Shape cachedShape;
    private long cachedTick;
    private List<class_238> boxes = List.of();
    /**
     * AnimationClock time, in seconds, when the current target position was first seen; the
     * fade-in is measured from it.
     */
    private double entered;

    @Override public void reset() { cachedPos = null; cachedState = null; boxes = List.of(); BlockPatternRenderer.reset(); }
    @Override public VisualFeature feature() { return VisualFeature.BLOCK_OUTLINE; }

    @Override public void tick(class_310 client, BubblesConfig config) {
        if (config.blockOutlineOptions.pattern == BubblesConfig.BlockOutline.Pattern.CLASSIC) BlockPatternRenderer.classic();
        else if (config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.VIDEO) BlockPatternRenderer.discardVideo();
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float tickDelta) {
        // Clearing cachedPos on a miss means that returning to the same block later counts as a
        // new target and restarts the fade.
        if (client.field_1687 == null || !(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) {
            cachedPos = null;
            BlockPatternRenderer.idle();
            return;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = client.field_1687.method_8320(pos);
        // A state for which method_26215 is true is treated the same as having no hit.
        if (state.method_26215()) { cachedPos = null; BlockPatternRenderer.idle(); return; }
        int color = config.blockOutlineOptions.color;
        // This must run before the cache check below, because that check overwrites cachedPos.
        if (!pos.equals(cachedPos)) entered = AnimationClock.seconds();
        // cachedTick is part of the key, so boxes are also rebuilt once per world tick even while
        // the same block stays targeted.
        if (!pos.equals(cachedPos) || state != cachedState || cachedShape != config.blockOutlineOptions.shape
                || cachedTick != client.field_1687.method_75260()) {
            cachedPos = pos.method_10062(); cachedState = state; cachedShape = config.blockOutlineOptions.shape;
            cachedTick = client.field_1687.method_75260();
            List<class_238> local = cachedShape == BubblesConfig.BlockOutline.Shape.FULL_BLOCK
                    ? List.of(new class_238(0, 0, 0, 1, 1, 1)) : state.method_26218(client.field_1687, pos).method_1090();
            // At most 32 boxes are kept. FULL_BLOCK uses a single unit box; other shapes use the
            // boxes of the state's own shape.
            boxes = local.stream().limit(32).map(box -> box.method_996(pos).method_1014(0.002)).toList();
        }
        boolean animated = config.blockOutlineOptions.pattern != BubblesConfig.BlockOutline.Pattern.CLASSIC;
        if (animated) {
            // The fade rises linearly from 0 to 1 over 0.16 s, then smoothstep eases it: 0.04 s
            // gives 0.25, which becomes 0.25² × 2.5 = 0.15625, and 0.08 s stays at 0.5.
            float fade = (float) Math.clamp((AnimationClock.seconds() - entered) / 0.16, 0.0, 1.0);
            // Smoothstep easing of the fade-in.
            fade = fade * fade * (3 - 2 * fade);
            BlockPatternRenderer.prepare(config.blockOutlineOptions, fade);
        } else {
            BlockPatternRenderer.classic();
        }
        for (class_238 box : boxes) {
            // fillOpacity is on a 0–255 scale, so 128 gives about 0.50.
            float opacity = config.blockOutlineOptions.fillOpacity / 255f;
            if (animated) BlockPatternRenderer.box(context, box, color, pos);
            else if (config.blockOutlineOptions.fill) {
                int bottom = ColorUtil.multiplyAlpha(color, opacity);
                EntityAuraVisual.shell(context, box, bottom, ColorUtil.multiplyAlpha(color, opacity * 0.65f));
                WorldRenderUtil.gradientQuad(context, new class_243(box.field_1323, box.field_1322, box.field_1321),
                        new class_243(box.field_1320, box.field_1322, box.field_1321), new class_243(box.field_1320, box.field_1322, box.field_1324),
                        new class_243(box.field_1323, box.field_1322, box.field_1324), bottom, bottom, bottom, bottom);
            }
            // Classic mode always draws the border; animated patterns draw it only when border is
            // enabled.
            if (!animated || config.blockOutlineOptions.border) WorldRenderUtil.box(context, box.field_1323, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1324, color, config.blockOutlineOptions.lineWidth);
        }
    }
}
