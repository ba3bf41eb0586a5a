/*
 * Draws the configured crosshair at screen centre, or at any point through the static drawAt.
 * drawAt tries three styles in order: the custom image (forced when useCustomImage is set), the
 * drawn pixel grid, then a built-in shape. An earlier style returns early only when its draw
 * reports success. Otherwise control falls through to BuiltinCrosshair with the same style value.
 * The built-in colour can blend by attack progress and pulse toward the theme primary when ready.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.BuiltinCrosshair;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.CrosshairShape;
import com.zaltarel.client.render.PixelCrosshair;

import net.minecraft.class_10799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class CustomCrosshairVisual implements VisualModule
{
    @Override public VisualFeature feature() { return VisualFeature.CUSTOM_CROSSHAIR; }
    @Override public void renderHud(class_332 context, class_9779 counter, class_310 client, BubblesConfig config)
    {
        // Draws nothing without a player, or when method_31034 on field_1690.method_31044() is
        // false.
        if (client.field_1724 == null || !client.field_1690.method_31044().method_31034()) return;
        drawAt(context, config, context.method_51421() / 2,
                context.method_51443() / 2, client.field_1724.method_7261(counter.method_60637(false)));
    }

    /** Draws the configured crosshair at an arbitrary screen position. */
    public static void drawAt(class_332 context, BubblesConfig config, int cx, int cy, float attack)
    {
        BubblesConfig.Crosshair crosshair = config.crosshair;
        BubblesConfig.Crosshair.Style style = crosshair.useCustomImage ? BubblesConfig.Crosshair.Style.IMAGE : crosshair.style;
        // With no loaded texture renderImage returns false, and the built-in shape is drawn with
        // style IMAGE in its key.
        if (style == BubblesConfig.Crosshair.Style.IMAGE && renderImage(context, config, cx, cy)) return;
        if (style == BubblesConfig.Crosshair.Style.DRAWN
                && PixelCrosshair.draw(context, crosshair.drawnPixels, cx, cy, crosshair.drawnSize, crosshair.drawnOpacity, crosshair.outline)) return;

        // An attack value of 0 gives the cooldownColor end of the blend and 1 the readyColor end.
        int color = crosshair.showAttackCooldown ? ColorUtil.lerp(crosshair.cooldownColor, crosshair.readyColor, attack) : crosshair.color;
        // Pulses only above 0.98, using AnimationClock time and 240f as the pulse argument.
        if (crosshair.pulseOnReady && attack > 0.98f) color = ColorUtil.pulse(color, config.theme.primary, AnimationClock.millis(), 240f);
        BuiltinCrosshair.draw(context, new CrosshairShape.Key(style, crosshair.size, crosshair.gap,
                crosshair.thickness, crosshair.dot), cx, cy, color, crosshair.outline);
    }

    private static boolean renderImage(class_332 context, BubblesConfig config, int cx, int cy)
    {
        var loaded = AssetTextureManager.get(AssetTextureManager.Slot.CROSSHAIR, config);
        // Returning false sends drawAt on to its fallbacks.
        if (loaded.isEmpty()) return false;
        var texture = loaded.get();
        int size = config.crosshair.customImageSize;
        // Centres the image, e.g. size 32 at (100, 100) gives a top-left of (84, 84). The whole
        // texture is scaled into the square and tinted white with alpha from customImageOpacity.
        context.method_25293(class_10799.field_56883, texture.id(), cx - size / 2, cy - size / 2,
                0, 0, size, size, texture.width(), texture.height(),
                texture.width(), texture.height(), ColorUtil.withAlpha(-1, config.crosshair.customImageOpacity));
        return true;
    }
}
