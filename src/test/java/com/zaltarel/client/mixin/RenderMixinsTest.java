/*
 * Calls the render mixins' handler methods directly through the inherited call, ci, cir and shadow
 * helpers, with real or stub game objects. Each test checks what a handler did to its callback, to
 * the wrapped operation it was handed, or to the values passed in. Tests flip config switches and
 * compare the on and off results; the handler reads the config at each call. Handlers whose body
 * treats this as the target entity go through merged, which rebuilds the handler as a static
 * method in a hidden nestmate class.
 */
package com.zaltarel.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.CustomSkyVisual;
import com.zaltarel.client.render.ColorUtil;

import net.minecraft.class_12076;
import net.minecraft.class_12079;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_4587;
import net.minecraft.class_7285;
import net.minecraft.class_742;
import net.minecraft.class_745;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_9779;

/** GameRendererMixin, HeldItemRendererMixin, FullbrightMixin, LocalSkinMixin, FogRendererMixin, the sky and the hidden vanilla parts. */
class RenderMixinsTest extends MixinHarness {
    /**
     * An empty anonymous subclass supplies an instance of the mixin type. The same instance stands
     * in for the renderer in every GameRendererMixin call within a test.
     */
    private final GameRendererMixin renderer = new GameRendererMixin() {};

    /** One frame's FOV as GameRenderer.getFov returns it, after the frame hook. */
    private float fov(float vanilla) {
        // The frame hook runs before each reading, so any per-frame state the FOV handler reads is
        // current. With smoothing off, one frame reaches the final value the test asserts.
        call(GameRendererMixin.class, renderer, "zaltarel$frame", new class_9779(), true, ci());
        // The returnable starts at the vanilla FOV. If the handler leaves it alone, 70 in gives 70
        // out.
        CallbackInfoReturnable<Float> cir = cir(vanilla);
        call(GameRendererMixin.class, renderer, "zaltarel$combinedFov", client.field_1773.method_19418(), 1F, true, cir);
        return cir.getReturnValue();
    }

    /**
     * Runs a handler as merged into its target, with args[0] as its this: a mixin instance can never be the
     * client's player, so the handler's code is copied into a nestmate that takes this as its first parameter.
     */
    private static <T> T merged(Class<?> type, String name, Object... args) throws Exception {
        ClassNode mixin = new ClassNode();
        // Frames are skipped here and rebuilt on writing. Turning the method static with an Object
        // parameter first keeps the old this in local slot 0, so the body's loads are unchanged;
        // only the frames' type for that slot no longer holds.
        new ClassReader(type.getName()).accept(mixin, ClassReader.SKIP_FRAMES);
        MethodNode handler = mixin.methods.stream().filter(m -> m.name.equals(name)).findFirst().orElseThrow();
        // All other access flags are dropped, leaving a package-private static method whose first
        // parameter occupies the slot this used to.
        handler.access = Opcodes.ACC_STATIC;
        // An Object parameter is put in front of the existing ones, so (I)V becomes
        // (Ljava/lang/Object;I)V and any entity can be passed as the old this.
        handler.desc = "(Ljava/lang/Object;" + handler.desc.substring(1);
        ClassWriter merged = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        // The new name sits beside the mixin's own, so the class stays in the lookup class's
        // package, which defineHiddenClass requires. The bytecode version is copied from the
        // mixin.
        merged.visit(mixin.version, 0, mixin.name + "$Merged", null, "java/lang/Object", null);
        handler.accept(merged);
        // The private lookup into the mixin type lets the hidden class join its nest, so the
        // copied body can still reach the mixin's private members. Call is given no receiver
        // because the method is now static.
        return call(MethodHandles.privateLookupIn(type, MethodHandles.lookup()).defineHiddenClass(merged.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE).lookupClass(), null, name, args);
    }

    @Test
    void zoomNarrowsTheViewWhileItsKeyIsHeldAndStretchWidensTheProjection() {
        // Both smoothing options are off, so a single frame reaches the final FOV instead of
        // easing toward it.
        config().utility.zoomSmooth = false;
        config().screenFx.smooth = false;
        assertEquals(70F, fov(70F));
        // The C key is pressed through onKey. The finally releases it even when the assertion
        // fails, so no later call starts zoomed.
        class_3675.class_306 zoomKey = class_3675.class_307.field_1668.method_1447(GLFW.GLFW_KEY_C);
        class_304.onKey(zoomKey, true);
        try {
            // With the key held, 70 × (1 − 0.38 × 0.78) = 70 × 0.7036 ≈ 49.25.
            assertEquals(70F * (1 - 0.38F * 0.78F), fov(70F), 1e-4F);
        } finally {
            class_304.onKey(zoomKey, false);
        }
        // After release, with smoothing off, the FOV is back to vanilla at once.
        assertEquals(70F, fov(70F));
        Matrix4f projection = new Matrix4f().perspective(1.2F, 16 / 9F, 0.05F, 256F);
        CallbackInfoReturnable<Matrix4f> cir = cir(projection);
        call(GameRendererMixin.class, renderer, "zaltarel$stretchProjection", 70F, cir);
        // m00 is the x scale of the perspective matrix. The stretch handler multiplies it by 1.2,
        // so each point's screen x is 1.2 times its vanilla value.
        assertEquals(projection.m00() * 1.2F, cir.getReturnValue().m00(), 1e-4F);
    }

    @Test
    void noHurtCamStopsTheTiltTheBobAndTheHandShake() {
        HeldItemRendererMixin hands = new HeldItemRendererMixin() {};
        // Fresh callbacks are made on each pass, so a cancel from the on pass cannot carry into
        // the off pass.
        for (boolean on : new boolean[] {true, false}) {
            config().noHurtCam.enabled = on;
            CallbackInfo tilt = ci(), bob = ci();
            call(GameRendererMixin.class, renderer, "zaltarel$noHurtCamera", new class_4587(), 1F, tilt);
            call(GameRendererMixin.class, renderer, "zaltarel$noWalkingShake", new class_4587(), 1F, bob);
            List<Object> shakes = new ArrayList<>();
            // The Operation stands for the wrapped shake call and records each time the handler
            // lets it run. With the switch on it must never run; with it off, exactly once.
            call(HeldItemRendererMixin.class, hands, "zaltarel$stableHands", new class_4587(), new Quaternionf(), (Operation<Void>) args -> { shakes.add(args); return null; });
            assertEquals(on, tilt.isCancelled());
            assertEquals(on, bob.isCancelled());
            assertEquals(on ? 0 : 1, shakes.size());
        }
    }

    @Test
    void handShaderDrawsTheHandsOffscreenThenCompositesThem() {
        // The shadowed fields are copied from the client's real game renderer into the mixin
        // instance, because the handler reads them as its own fields.
        shadow(GameRendererMixin.class, renderer, "field_61734", client.field_1773.field_61734);
        shadow(GameRendererMixin.class, renderer, "field_20948", client.field_1773.field_20948);
        List<Object> targets = new ArrayList<>();
        Operation<Void> drawHands = args -> { targets.add(String.valueOf(RenderSystem.outputColorTextureOverride)); return null; };
        config().module(VisualFeature.HAND_SHADER).enabled = true;
        // The counter is sampled first, so the test can see that the handler flushed field_61734
        // exactly once.
        long flushes = client.field_1773.field_61734.flushes;
        call(GameRendererMixin.class, renderer, "zaltarel$shadeHands", client.field_1773.field_4012, 1F, new class_4587(), null, player, 0, drawHands);
        assertEquals(1, targets.size());
        assertFalse(targets.getFirst().equals("null"), "the hands went to the shader's own target");
        assertEquals(flushes + 1, client.field_1773.field_61734.flushes);
        // Both overrides must be cleared after the call, or the rest of the frame would keep
        // drawing into the offscreen target.
        assertNull(RenderSystem.outputColorTextureOverride);
        assertNull(RenderSystem.outputDepthTextureOverride);
        config().module(VisualFeature.HAND_SHADER).enabled = false;
        call(GameRendererMixin.class, renderer, "zaltarel$shadeHands", client.field_1773.field_4012, 1F, new class_4587(), null, player, 0, drawHands);
        assertEquals("null", targets.get(1), "with the feature off the hands draw straight to the screen");
    }

    @Test
    void viewModelMovesTheHeldItemAndItsSwing() {
        HeldItemRendererMixin hands = new HeldItemRendererMixin() {};
        config().module(VisualFeature.VIEW_MODEL).enabled = true;
        config().viewModel.mainHand.translateX = 0.5F;
        config().viewModel.mainHand.scale = 1.5F;
        config().viewModel.swingStyle = BubblesConfig.ViewModel.SwingStyle.SMOOTH;
        class_4587 matrices = new class_4587();
        List<Vector3f> moved = new ArrayList<>();
        List<Object> swings = new ArrayList<>();
        Operation<Void> vanilla = args -> {
            moved.add(matrices.method_23760().method_23761().getTranslation(new Vector3f()));
            swings.add(args[4]);
            return null;
        };
        class_1799 sword = new class_1799(class_1802.field_8802);
        // The vanilla swing value 0.4 goes in at index 4, with the sword in the
        // class_1268.field_5808 hand.
        call(HeldItemRendererMixin.class, hands, "zaltarel$viewModel", player, 1F, 0F, class_1268.field_5808, 0.4F, sword, 0F, matrices, null, 0, vanilla);
        assertEquals(0F, swings.getFirst(), "the custom swing replaces the vanilla one");
        assertTrue(moved.getFirst().x != 0F);
        // The translation is back at zero after the handler returns, so every push it made was
        // popped.
        assertEquals(new Vector3f(), matrices.method_23760().method_23761().getTranslation(new Vector3f()), "the stack is balanced");
        List<Float> scales = new ArrayList<>();
        // The scale is read from the matrix while the inner draw runs. The expected 1.5 comes from
        // mainHand.scale.
        call(HeldItemRendererMixin.class, hands, "zaltarel$itemScale", player, sword, class_811.field_4322, matrices, null, 0,
                (Operation<Void>) args -> { scales.add(matrices.method_23760().method_23761().getScale(new Vector3f()).x); return null; });
        assertEquals(1.5F, scales.getFirst(), 1e-5F);
        // With view model off, the vanilla swing of 0.4 passes through unchanged and the draw sees
        // no translation.
        config().viewModel.enabled = false;
        call(HeldItemRendererMixin.class, hands, "zaltarel$viewModel", player, 1F, 0F, class_1268.field_5808, 0.4F, sword, 0F, matrices, null, 0, vanilla);
        assertEquals(0.4F, swings.get(1));
        assertEquals(new Vector3f(), moved.get(1));
    }

    @Test
    void fullbrightGivesOnlyTheLocalPlayerSteadyNightVision() throws Exception {
        // A second living entity besides the player shows that the effect belongs to the local
        // player alone.
        var zombie = host.spawn("zombie", 3);
        for (boolean on : new boolean[] {false, true}) {
            config().fullbright.enabled = on;
            for (Object entity : List.of(player, zombie)) {
                CallbackInfoReturnable<Boolean> has = cir(false);
                CallbackInfoReturnable<class_1293> effect = cir(null);
                // Merged runs each handler with the entity as this, as if it were merged into the
                // entity's class. Has and effect collect the answers to whether the effect is
                // present and which instance it is.
                merged(FullbrightMixin.class, "zaltarel$fullbright", entity, class_1294.field_5925, has);
                merged(FullbrightMixin.class, "zaltarel$fullbrightEffect", entity, class_1294.field_5925, effect);
                assertEquals(on && entity == player, has.getReturnValue());
                // The effect's text form carries its amplifier and duration. With the switch off,
                // or for the zombie, the returnable stays null.
                assertEquals(on && entity == player ? "night_vision x1, duration: 260" : "null", String.valueOf(effect.getReturnValue()),
                        "utility.fullbrightDurationTicks, above the 200 ticks in which night vision flickers");
            }
        }
        CallbackInfoReturnable<Boolean> other = cir(false);
        // Asking about field_5919 must leave the callback uncancelled, so the vanilla lookup still
        // answers for that effect.
        merged(FullbrightMixin.class, "zaltarel$fullbright", player, class_1294.field_5919, other);
        assertFalse(other.isCancelled(), "other effects stay the player's own");
    }

    @Test
    void playerSkinDressesOnlyTheLocalPlayerInTheImportedSkin() throws Exception {
        // A blank 64 by 64 PNG is written under the file name the config then points at, so the
        // handler has a real image to load.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", ZaltaRelClient.configManager().getAssetsDir().resolve("local-skin.png").toFile());
        config().appearance.skinFile = "local-skin.png";
        class_2960 imported = ZaltaRelClient.id("dynamic/skin");
        for (boolean on : new boolean[] {true, false}) {
            config().playerSkin.enabled = on;
            // The second player is a fresh remote player with a random UUID, never the client's
            // own player.
            for (class_742 who : List.of(player, new class_745(host.world, new GameProfile(UUID.randomUUID(), "Alex")))) {
                // The returnable starts with the player's own textures, so when the handler does
                // nothing the vanilla texture comes out.
                CallbackInfoReturnable<class_8685> skin = cir(who.method_52814());
                merged(LocalSkinMixin.class, "bubblesSkin", who, skin);
                // When on and for the local player, the texture becomes the mod's dynamic/skin id
                // in both places of class_10726. Otherwise it equals the entity's vanilla texture.
                assertEquals(on && who == player ? new class_12079.class_10726(imported, imported) : who.method_52814().comp_1626(), skin.getReturnValue().comp_1626());
            }
        }
    }

    @Test
    void fogTintsTowardItsColourAndComesCloser() {
        config().fog.enabled = true;
        class_7285 fog = new class_7285();
        // All three distances start at 1000, so pulling the fog closer shows as a lower value.
        fog.field_60582 = fog.field_60584 = fog.field_60585 = 1000F;
        Vector4f colour = new Vector4f(1, 1, 1, 1);
        call(FogRendererMixin.class, new FogRendererMixin() {}, "zaltarel$customFog", cir(null), fog, colour);
        // fogStrength is read as a percentage. For example, a strength of 50 gives alpha 0.5, and
        // a fog red of 0 then turns the white red channel into 1 + (0 − 1) × 0.5 = 0.5.
        float alpha = config().sky.fogStrength / 100F;
        assertEquals(1 + (ColorUtil.red(config().sky.fogColor) / 255F - 1) * alpha, colour.x, 1e-4F);
        assertTrue(fog.field_60584 < 1000F && fog.field_60582 < 1000F);
    }

    @Test
    void customSkyTintsTheSkyHidesSunAndMoonAndShowsItsOwnTime() {
        class_12076 sky = new class_12076();
        sky.field_63097 = 0xFF78A7FF;
        sky.field_63094 = 1F;
        SkyRenderingMixin mixin = new SkyRenderingMixin() {};
        call(SkyRenderingMixin.class, mixin, "zaltarel$tintSky", host.world, 1F, client.field_1773.method_19418(), sky, ci());
        // The tint mixes the custom sky colour into the vanilla one at 34/110, about 0.309, and
        // sets field_63094 from 1 to 0.
        assertEquals(ColorUtil.lerp(0xFF78A7FF, CustomSkyVisual.skyColor(client, config()), 34 / 110F), sky.field_63097);
        assertEquals(0F, sky.field_63094);
        CallbackInfo sun = ci();
        // The sun draw is cancelled whatever angle is passed.
        call(SkyRenderingMixin.class, mixin, "zaltarel$hideVanillaSun", 30F, new class_4587(), sun);
        assertTrue(sun.isCancelled());
        // WorldTimeMixin answers the client world's time of day with this (the FIXED scene's 18000).
        long day = host.world.timeOfDay;
        // The world's own time is set to 1000 and restored in the finally. The visual time still
        // reads 18000 while method_8532 returns 1000, so only the sky sees the fixed time.
        host.world.timeOfDay = 1000;
        try {
            assertEquals(18000L, CustomSkyVisual.visualTime(client, config()));
            assertEquals(1000L, host.world.method_8532());
        } finally {
            host.world.timeOfDay = day;
        }
    }

    @Test
    void vanillaOverlaysAreHiddenWhileTheirFeaturesAreOn() {
        for (boolean on : new boolean[] {true, false}) {
            // MasterEnabled alone decides these. Pumpkin, portal, nausea, fire and weather follow
            // it; the same pumpkin handler given a different texture id leaves the draw alone on
            // both passes.
            config().masterEnabled = on;
            InGameHudMixin hud = new InGameHudMixin() {};
            CallbackInfo pumpkin = ci(), snow = ci(), portal = ci(), nausea = ci(), fire = ci(), rain = ci();
            call(InGameHudMixin.class, hud, "zaltarel$hidePumpkinOverlay", null, class_2960.method_60655("minecraft", "textures/misc/pumpkinblur.png"), 1F, pumpkin);
            call(InGameHudMixin.class, hud, "zaltarel$hidePumpkinOverlay", null, class_2960.method_60655("minecraft", "textures/misc/powder_snow_outline.png"), 1F, snow);
            call(InGameHudMixin.class, hud, "zaltarel$hidePortalOverlay", null, 1F, portal);
            call(InGameHudMixin.class, hud, "zaltarel$hideNauseaOverlay", null, 1F, nausea);
            // The fire handler is called with no receiver because it is static.
            call(InGameOverlayRendererMixin.class, null, "zaltarel$hideFire", new class_4587(), null, null, fire);
            call(WorldRendererMixin.class, new WorldRendererMixin() {}, "zaltarel$hideWeather", null, null, rain);
            for (CallbackInfo hidden : List.of(pumpkin, portal, nausea, fire, rain)) assertEquals(on, hidden.isCancelled());
            assertFalse(snow.isCancelled());
        }
    }

    @Test
    void hudModulesWithHideVanillaReplaceTheVanillaHudParts() {
        InGameHudMixin hud = new InGameHudMixin() {};
        // Each handler is paired with the module whose setting it reads. The inner lists hold
        // mixed types, so both elements are cast where they are used.
        var parts = List.of(
                List.of("zaltarel$hideHotbar", VisualFeature.CUSTOM_HOTBAR), List.of("zaltarel$hideCrosshair", VisualFeature.CUSTOM_CROSSHAIR),
                List.of("zaltarel$hideScoreboard", VisualFeature.SCOREBOARD), List.of("zaltarel$hidePlayerList", VisualFeature.TAB_LIST),
                List.of("zaltarel$hideBossBars", VisualFeature.BOSS_BARS), List.of("zaltarel$hideStatusEffects", VisualFeature.POTIONS));
        for (var part : parts) {
            BubblesConfig.ModuleSetting setting = config().module((VisualFeature) part.get(1));
            // With hideVanilla at its default, enabling the module cancels the vanilla part and
            // disabling it lets the part draw.
            for (boolean enabled : new boolean[] {true, false}) {
                setting.enabled = enabled;
                CallbackInfo ci = ci();
                call(InGameHudMixin.class, hud, (String) part.get(0), null, new class_9779(), ci);
                assertEquals(enabled, ci.isCancelled(), part.toString());
            }
            // Enabled but with hideVanilla off, the module must leave the vanilla part in place,
            // so it takes both flags to hide it.
            setting.enabled = true;
            setting.hideVanilla = false;
            CallbackInfo kept = ci();
            call(InGameHudMixin.class, hud, (String) part.get(0), null, new class_9779(), kept);
            assertFalse(kept.isCancelled(), part.toString());
        }
    }

    @Test
    void worldRendererLeavesOutlineAndCloudsToTheMod() {
        WorldRendererMixin world = new WorldRendererMixin() {};
        CallbackInfo outline = ci(), clouds = ci();
        // With the default config both vanilla passes are cancelled. Turning blockOutline and
        // softClouds off lets vanilla draw each one.
        call(WorldRendererMixin.class, world, "zaltarel$replaceBlockOutline", outline);
        call(WorldRendererMixin.class, world, "zaltarel$softClouds", clouds);
        assertTrue(outline.isCancelled());
        assertTrue(clouds.isCancelled());
        config().blockOutline.enabled = false;
        config().sky.softClouds = false;
        outline = ci();
        clouds = ci();
        call(WorldRendererMixin.class, world, "zaltarel$replaceBlockOutline", outline);
        call(WorldRendererMixin.class, world, "zaltarel$softClouds", clouds);
        assertFalse(outline.isCancelled());
        assertFalse(clouds.isCancelled(), "the classic scene without soft clouds keeps vanilla clouds");
    }
}
