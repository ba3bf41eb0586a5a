/*
 * Draws cosmetic meshes (outfit, sleeves, footwear, wings and headwear) attached to parts of the
 * context model for one render state. The options come from the local config when the state's id
 * matches the client player or the fake dummy, and from a remote ClientStyles appearance
 * otherwise. Each enabled group follows the same steps: push the matrix stack, follow a model part
 * with method_22703, offset, rotate or scale, then queue a CosmeticMesh.draw call on
 * WorldRenderUtil.COSMETIC_LAYER. materialColor dims outfit, footwear and fitted-hat colours by
 * the packed light value.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.FakePlayerVisual;
import com.zaltarel.client.network.ClientStyles;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_7833;
import net.minecraft.class_7920;

public final class PlayerCosmeticsFeature extends class_3887<class_10055, class_591> {
    public PlayerCosmeticsFeature(class_3883<class_10055, class_591> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light,
                            class_10055 state, float yaw, float pitch) {
        class_310 client = class_310.method_1551();
        BubblesConfig config = ZaltaRelClient.config();
        FakePlayerVisual.Dummy fake = FakePlayerVisual.entity();
        // With no client player, the master switch off, or either state flag set, nothing is
        // queued.
        if (client.field_1724 == null || !config.masterEnabled || state.field_53333 || state.field_53542) {
            return;
        }
        boolean local = state.field_53528 == client.field_1724.method_5628()
            || fake != null && state.field_53528 == fake.method_5628();
        // Local players never consult ClientStyles. A remote id with no appearance entry draws
        // nothing.
        ClientStyles.Appearance remote = local ? null : ClientStyles.appearance(state.field_53528);
        if (!local && remote == null) {
            return;
        }
        BubblesConfig.Cosmetics options = local ? config.cosmetics : remote.options();
        // The phase is a 0–1 fraction of the cycle. For example, 14 s at speed 10 gives 140 / 280
        // = 0.5. When rainbow cosmetics are off, NaN is passed to draw instead.
        float rainbowPhase = options.rainbowCosmetics
            ? (float) ((AnimationClock.seconds() * options.rainbowSpeed / 280.0) % 1.0)
            : Float.NaN;
        // Remote appearance flags: 4 = outfit, 1 = wings, 2 = headwear
        if (local ? config.enabled(VisualFeature.WARDROBE) : remote.has(4)) {
            matrices.method_22903();
            // The try/finally keeps each method_22903 paired with its method_22909 even if a call
            // throws, so later groups start from the caller's stack.
            try {
                method_17165().field_3391.method_22703(matrices);
                if (options.outfit == BubblesConfig.Cosmetics.Outfit.CAPE || options.outfit == BubblesConfig.Cosmetics.Outfit.ROYAL) {
                    // The sway is a sine of ±0.04 rad added to the base tilt.
                    float breeze = (float) Math.sin(AnimationClock.seconds() * 1.8) * 0.04F;
                    matrices.method_22904(0.0, 0.015, 0.03);
                    // The tilt grows with field_53451 but is capped. For example, 2 × 0.35 = 0.7
                    // is clamped to 0.45, so the total is at most 0.12 + 0.04 + 0.45 = 0.61 rad.
                    matrices.method_22907(class_7833.field_40714.rotation(
                        0.12F + breeze + Math.min(0.45F, state.field_53451 * 0.35F)
                    ));
                    // Only the vertical axis is stretched: a capeLength of 100 keeps the mesh at
                    // its built size, and 50 halves it.
                    matrices.method_22905(1.0F, options.capeLength / 100.0F, 1.0F);
                }
                CosmeticMesh outfit = CosmeticMesh.outfit(options.outfit);
                int main = materialColor(options.outfitColor, light);
                int accent = materialColor(options.outfitAccent, light);
                if (!outfit.empty()) {
                    // The lambda captures these effectively final locals, so the colours and phase
                    // are fixed when the draw is queued.
                    queue.method_73483(matrices, WorldRenderUtil.COSMETIC_LAYER,
                        (entry, out) -> outfit.draw(entry.method_23761(), out, main, accent, 1.0F, rainbowPhase));
                }
            } finally {
                matrices.method_22909();
            }

            // Sleeves are placed after the body transform is popped, so each one follows its own
            // arm part rather than the body part.
            CosmeticMesh sleeve = CosmeticMesh.sleeve(options.outfit);
            if (!sleeve.empty()) {
                // A null field_53520 counts as not slim.
                boolean slim = state.field_53520 != null && state.field_53520.comp_1629() == class_7920.field_41122;
                // Side -1 uses field_3401 and side +1 uses field_27433. The sign also picks the
                // direction of the sideways offset.
                for (int side = -1; side <= 1; side += 2) {
                    matrices.method_22903();
                    try {
                        (side < 0 ? method_17165().field_3401 : method_17165().field_27433).method_22703(matrices);
                        matrices.method_22904(side * (slim ? 0.03125 : 0.0625), 0.0, 0.0);
                        // Slim arms get half the offset and a 0.78 width so the sleeve matches the
                        // narrower arm.
                        matrices.method_22905(slim ? 0.78F : 1.0F, 1.0F, 1.0F);
                        int main = materialColor(options.outfitColor, light);
                        int accent = materialColor(options.outfitAccent, light);
                        queue.method_73483(matrices, WorldRenderUtil.COSMETIC_LAYER,
                            (entry, out) -> sleeve.draw(entry.method_23761(), out, main, accent, 1.0F, rainbowPhase));
                    } finally {
                        matrices.method_22909();
                    }
                }
            }

            // Footwear is inside the wardrobe gate, so it is drawn only when the outfit group is
            // enabled.
            CosmeticMesh shoe = CosmeticMesh.footwear(options.footwear);
            if (!shoe.empty()) {
                for (int side = -1; side <= 1; side += 2) {
                    matrices.method_22903();
                    try {
                        (side < 0 ? method_17165().field_3392 : method_17165().field_3397).method_22703(matrices);
                        int main = materialColor(options.footwearColor, light);
                        int accent = materialColor(options.footwearAccent, light);
                        queue.method_73483(matrices, WorldRenderUtil.COSMETIC_LAYER,
                            (entry, out) -> shoe.draw(entry.method_23761(), out, main, accent, 1.0F, rainbowPhase));
                    } finally {
                        matrices.method_22909();
                    }
                }
            }
        }
        if (local ? config.enabled(VisualFeature.PLAYER_WINGS) : remote.has(1)) {
            // The angular frequency is 0.5 + wingsFlapSpeed × 0.07 rad/s, so a speed of 10 gives
            // 1.2. The amplitude is 0.18 rad.
            float flap = (float) Math.sin(AnimationClock.seconds() * (0.5 + options.wingsFlapSpeed * 0.07)) * 0.18F;
            float scale = options.wingsScale / 100.0F;
            CosmeticMesh mesh = CosmeticMesh.wings(options.wingStyle);
            // Wing colours bypass materialColor, so wings keep full brightness in any light.
            int main = options.wingsColor;
            int accent = options.wingsAccentColor;
            final int color = main;
            for (int side = -1; side <= 1; side += 2) {
                matrices.method_22903();
                try {
                    method_17165().field_3391.method_22703(matrices);
                    matrices.method_22904(side * 0.12, 0.14, 0.2);
                    matrices.method_22907(class_7833.field_40716.rotation(side * (0.15F + flap)));
                    // Multiplying x by the side sign mirrors the same mesh for the left wing.
                    matrices.method_22905(side * scale, scale, scale);
                    queue.method_73483(matrices, WorldRenderUtil.COSMETIC_LAYER,
                        (entry, out) -> mesh.draw(entry.method_23761(), out, color, accent, 1.0F, rainbowPhase));
                } finally {
                    matrices.method_22909();
                }
            }
        }

        // Headwear is the last group, so returning here skips only the hat.
        if (!(local ? config.enabled(VisualFeature.CHINESE_HAT) : remote.has(2))) {
            return;
        }

        matrices.method_22903();
        try {
            method_17165().field_3398.method_22703(matrices);
            matrices.method_22904(0.0, -0.58, 0.0);
            // This depends on enum declaration order: every style declared at or after BUCKET_HAT
            // is treated as fitted.
            boolean fitted = options.headwearStyle.ordinal() >= BubblesConfig.Cosmetics.HeadwearStyle.BUCKET_HAT.ordinal();
            // Fitted hats map hatRadius 35 to 0.90 and 130 to 1.20 linearly. Other styles use
            // hatRadius / 100.
            float scale = fitted ? 0.90F + (options.hatRadius - 35) / 95.0F * 0.30F : options.hatRadius / 100.0F;
            matrices.method_22905(scale, scale, scale);
            CosmeticMesh mesh = CosmeticMesh.hat(options.headwearStyle);
            // Only fitted hats are dimmed by light. Other styles use the configured colours
            // unchanged.
            int main = fitted ? materialColor(options.hatColor, light) : options.hatColor;
            int accent = fitted ? materialColor(options.hatAccentColor, light) : options.hatAccentColor;
            // For example, a hatGlow of 85 passes 0.5 to draw, where the other groups pass 1.0.
            final float glow = options.hatGlow / 170.0F;
            queue.method_73483(matrices, WorldRenderUtil.COSMETIC_LAYER,
                (entry, out) -> mesh.draw(entry.method_23761(), out, main, accent, glow, rainbowPhase));
        } finally {
                matrices.method_22909();
        }
    }

    /**
     * The brighter of the two 4-bit fields, at bits 4–7 and 20–23 of the packed light, sets the
     * factor from 0.40 (both 0) to 1.0 (either 15). For example, red 200 at level 0 becomes 80.
     * Alpha is always forced to 255.
     */
    private static int materialColor(int color, int light) {
        float ambient = 0.40F + 0.60F * Math.max(light >> 4 & 15, light >> 20 & 15) / 15.0F;
        return ColorUtil.argb(
            255,
            Math.round(ColorUtil.red(color) * ambient),
            Math.round(ColorUtil.green(color) * ambient),
            Math.round(ColorUtil.blue(color) * ambient)
        );
    }
}
