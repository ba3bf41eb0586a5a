/*
 * Runs the client's mixin handlers for hit sounds, status packets, render state, glow, labels,
 * particles, pickups, item appearance, emotes and container tooltips by calling each one directly
 * through MixinHarness.call. A test sets config flags and builds the arguments the call site would
 * pass. These are often a hand-made CallbackInfo, a CallbackInfoReturnable or a recording
 * Operation. It then checks the callback's cancel flag and return value, or the state the handler
 * leaves in a module, the sound manager or a render state. MixinHarness clears module state such
 * as pop counts and pickup receipts after each test.
 */
package com.zaltarel.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.gui.ContainerPreviewTooltip;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.AnimationClock;
import com.zaltarel.client.render.ItemAppearanceRenderer;

import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2663;
import net.minecraft.class_2775;
import net.minecraft.class_3675;
import net.minecraft.class_4234;
import net.minecraft.class_591;
import net.minecraft.class_745;
import net.minecraft.class_8109;
import net.minecraft.class_811;
import net.minecraft.class_8143;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/** The mixins on entities, packets, items and sounds. */
class EntityMixinsTest extends MixinHarness {
    private static class_1297 spawnZombie() {
        // The hit-sound, totem-pop and wound tests each spawn a fresh zombie through this.
        return host.spawn("zombie", 2);
    }

    @Test
    void aServerConfirmedHitPlaysTheImportedHitSoundWhoseAudioTheLoaderServes() throws Exception {
        Path wav = ZaltaRelClient.configManager().getAssetsDir().resolve("hit.wav");
        Files.createDirectories(wav.getParent());
        AudioFormat format = new AudioFormat(22050, 16, 1, true, false);
        // Writes a real WAV into the assets directory: 22050 Hz, 16-bit mono, so 4410 bytes are
        // 2205 two-byte frames, a tenth of a second.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[4410]), format, 2205), AudioFileFormat.Type.WAVE, wav.toFile());
        config().customHitSound.enabled = true;
        config().hitSound.trigger = BubblesConfig.HitSound.Trigger.SERVER_DAMAGE;
        config().hitSound.file = "hit.wav";
        CustomHitSound.reload(config());
        // Loading finishes in the background, so the test polls isReady every 10 ms for at most
        // 200 tries, about 2 seconds, before attacking.
        for (int i = 0; i < 200 && !CustomHitSound.isReady(config()); i++) Thread.sleep(10);
        var zombie = spawnZombie();
        run("attack");
        // With the trigger set to SERVER_DAMAGE, the sound comes from the confirmed-hit handler.
        // So the handler is called after the attack, and the sound manager's last played entry
        // must be CustomHitSound.ID.
        call(HitSoundDamageMixin.class, new HitSoundDamageMixin() {}, "zaltarel$confirmedHit", new class_8143(zombie, new class_8109().method_48802(player)), ci());
        assertEquals(CustomHitSound.ID, client.method_1483().played.getLast().id());
        CustomSoundLoaderMixin loader = new CustomSoundLoaderMixin() {};
        CallbackInfoReturnable<CompletableFuture<class_4234>> audio = cir(null), vanilla = cir(null);
        // The loader handler answers CustomHitSound.LOCATION with a future of audio whose sample
        // rate matches the WAV's 22050 Hz. A vanilla path leaves its callback uncancelled, so the
        // game loads it itself.
        call(CustomSoundLoaderMixin.class, loader, "zaltarel$localAudio", CustomHitSound.LOCATION, false, audio);
        call(CustomSoundLoaderMixin.class, loader, "zaltarel$localAudio", net.minecraft.class_2960.method_60655("minecraft", "sounds/random/hit.ogg"), false, vanilla);
        assertEquals(format.getSampleRate(), audio.getReturnValue().get().method_19719().getSampleRate());
        assertFalse(vanilla.isCancelled());
    }

    @Test
    void aTotemPopReachesTheTotemModuleAndItsSoundRule() {
        var zombie = spawnZombie();
        EntityStatusMixin status = new EntityStatusMixin() {};
        // The handler reads the shadowed field_3699, which nothing fills outside injection, so it
        // is set from the client's own value.
        shadow(EntityStatusMixin.class, status, "field_3699", client.method_1562().field_3699);
        class_2663 pop = new class_2663(zombie, (byte) 35);
        call(EntityStatusMixin.class, status, "zaltarel$handleTotemPop", pop, ci());
        // Pop counts are keyed by the entity's method_5667() value, so one pop gives the zombie a
        // count of 1.
        Map<?, ?> pops = field(ZaltaRelClient.modules().get(VisualFeature.TOTEM_POP), "popCounts");
        assertEquals(1, pops.get(zombie.method_5667()));
        List<Object> vanillaSounds = new ArrayList<>();
        // Records the wrapped vanilla sound call each time the handler lets it run, instead of
        // playing it.
        Operation<Void> vanilla = args -> { vanillaSounds.add(args); return null; };
        call(EntityStatusMixin.class, status, "zaltarel$totemAudio", host.world, 0.0, 64.0, 0.0, null, null, 1F, 1F, false, vanilla, pop);
        assertEquals(1, vanillaSounds.size(), "without a custom totem sound the vanilla one plays");
        config().effects.playTotemSound = false;
        // With totem sounds off the handler does not call the original, so the count stays at 1
        // from the first call.
        call(EntityStatusMixin.class, status, "zaltarel$totemAudio", host.world, 0.0, 64.0, 0.0, null, null, 1F, 1F, false, vanilla, pop);
        assertEquals(1, vanillaSounds.size(), "with totem sounds off the pop is silent");
    }

    @Test
    void woundsMarkAHitMobAndGlowOutlinesAnotherPlayerWithTheModsLabel() {
        config().wounds.enabled = true;
        config().playerGlow.enabled = true;
        LivingEffectsMixin effects = new LivingEffectsMixin() {
            @Override public net.minecraft.class_2960 method_3885(net.minecraft.class_10042 state) { return null; }
        };
        var zombie = spawnZombie();
        // The attack comes before the extract handler, so the zombie has a wound to copy into its
        // render state.
        run("attack");
        class_10055 zombieState = new class_10055();
        call(LivingEffectsMixin.class, effects, "bubblesExtract", zombie, zombieState, 1F, ci());
        assertTrue(zombieState.bubblesWound() > 0);
        // join adds a second player and the tick puts it in the world's entity list, which the
        // loop below searches.
        run("join Alex", "tick");
        try {
            class_745 alex = null;
            for (class_1297 entity : host.world.method_18112()) if (entity instanceof class_745 other) alex = other;
            CallbackInfoReturnable<Boolean> glowing = cir(false);
            // The callback starts at false, and the handler forces glow by setting its return
            // value.
            call(PlayerGlowMixin.class, new PlayerGlowMixin() {}, "bubblesGlow", alex, glowing);
            assertTrue(glowing.getReturnValue());
            class_10055 alexState = new class_10055();
            call(LivingEffectsMixin.class, effects, "bubblesExtract", alex, alexState, 1F, ci());
            // The same extract handler writes the configured combat outline color into the other
            // player's render state.
            assertEquals(config().combat.outlineColor, alexState.field_61821);
            CallbackInfoReturnable<Object> label = cir(alex.method_5477());
            // The callback starts holding the player's name. The handler cancels it and clears the
            // result, so vanilla draws no label.
            call(ClientBadgeMixin.class, new ClientBadgeMixin() {}, "bubblesSingleLabel", alex, label);
            assertTrue(label.isCancelled());
            assertNull(label.getReturnValue(), "the mod draws the player's label instead of vanilla");
        } finally {
            // Removes Alex even when an assertion fails, so the extra player does not outlive this
            // test.
            run("leave Alex");
        }
    }

    @Test
    void customHitParticlesReplaceTheVanillaCombatParticles() {
        ParticleManagerMixin particles = new ParticleManagerMixin() {};
        CallbackInfoReturnable<Object> crit = cir(null), heart = cir(null);
        // Each particle is a lambda returning only its type, with all positions zero, so the crit
        // and heart cases differ by type alone.
        call(ParticleManagerMixin.class, particles, "zaltarel$replaceCombat", (class_2394) () -> class_2398.field_11205, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, crit);
        call(ParticleManagerMixin.class, particles, "zaltarel$replaceCombat", (class_2394) () -> class_2398.field_11201, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, heart);
        assertTrue(crit.isCancelled());
        assertFalse(heart.isCancelled());
        config().effects.replaceVanillaHitParticles = false;
        // A cancelled callback stays cancelled, so a fresh one is needed once replacement is
        // switched off.
        crit = cir(null);
        call(ParticleManagerMixin.class, particles, "zaltarel$replaceCombat", (class_2394) () -> class_2398.field_11205, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, crit);
        assertFalse(crit.isCancelled());
    }

    @Test
    void anItemThePlayerPicksUpEntersThePickupFeed() {
        config().pickupFeed.enabled = true;
        class_1542 item = new class_1542(host.world, 1, 64, 1, new class_1799(class_1802.field_8802, 1));
        host.world.method_53875(item);
        ItemPickupMixin pickup = new ItemPickupMixin() {};
        // The collector id is 1000 past the player's, so the feed treats this as another entity's
        // pickup.
        call(ItemPickupMixin.class, pickup, "zaltarel$receipt", new class_2775(item.method_5628(), player.method_5628() + 1000, 1), ci());
        List<?> receipts = field(ZaltaRelClient.modules().get(VisualFeature.PICKUP_FEED), "receipts");
        assertTrue(receipts.isEmpty(), "another entity's pickup is not the player's");
        // The packet claims 10 items but the stack on the ground holds 1, so the receipt records
        // 1.
        call(ItemPickupMixin.class, pickup, "zaltarel$receipt", new class_2775(item.method_5628(), player.method_5628(), 10), ci());
        assertEquals(1, receipts.size());
        assertEquals(1, (int) field(receipts.getFirst(), "amount"), "capped by the stack's count");
    }

    @Test
    void skinTotemAndSwordStyleReplaceTheItemModel() {
        config().skinTotem.enabled = true;
        config().swordStyle.enabled = true;
        ItemAppearanceMixin appearance = new ItemAppearanceMixin() {};
        class_10444 totem = new class_10444(), sword = new class_10444(), stone = new class_10444();
        sword.field_55337 = class_811.field_4317; // as the item model manager has filled it before TAIL
        call(ItemAppearanceMixin.class, appearance, "bubblesAppearance", totem, new class_1799(class_1802.field_8288), class_811.field_4322, host.world, null, 0, ci());
        call(ItemAppearanceMixin.class, appearance, "bubblesAppearance", sword, new class_1799(class_1802.field_8802), class_811.field_4317, host.world, null, 0, ci());
        call(ItemAppearanceMixin.class, appearance, "bubblesAppearance", stone, new class_1799(class_1802.field_20391), class_811.field_4317, host.world, null, 0, ci());
        // Each replaced item gets an ItemAppearanceRenderer.Look as its first model key: the
        // totem's carries the player's skin, the sword's carries the configured sword style.
        var totemLook = assertInstanceOf(ItemAppearanceRenderer.Look.class, totem.modelKeys.getFirst());
        assertEquals(player.method_52814().comp_1626().comp_3627(), totemLook.skin(), "the totem wears the player's skin");
        assertEquals(config().appearance.sword, assertInstanceOf(ItemAppearanceRenderer.Look.class, sword.modelKeys.getFirst()).sword());
        assertEquals(class_811.field_4317, sword.field_55337, "the display context is kept");
        // An item neither feature covers gets no model keys.
        assertTrue(stone.modelKeys.isEmpty());
    }

    @Test
    void aPlayingEmotePosesTheLocalPlayersModel() throws Exception {
        class_591 model = new class_591();
        class_10055 state = new class_10055();
        // The state carries the local player's id, the player the emote is started for.
        state.field_53528 = player.method_5628();
        EmoteController.apply(model, state);
        assertEquals(0F, model.field_3401.field_3654, "no emote, no pose");
        EmoteController.play(Emote.WAVE);
        try {
            // Waiting 60 ms and beginning a frame moves the animation clock past the emote's
            // start; without the frame the clock would not advance.
            Thread.sleep(60);
            AnimationClock.beginFrame(false);
            // PlayerEmoteMixin hands the model (its target) and the state to EmoteController.apply.
            EmoteController.apply(model, state);
            assertNotEquals(0F, model.field_3401.field_3654);
        } finally {
            // Stops the emote even on failure, so it cannot pose models in later tests.
            EmoteController.stop();
        }
    }

    @Test
    void aShulkerBoxTooltipPreviewsItsContentsWhileShiftIsHeld() {
        config().containerPreview.enabled = true;
        class_1799 box = new class_1799(class_1802.field_8816);
        box.method_57379(class_9334.field_49622, class_9288.method_57493(List.of(new class_1799(class_1802.field_8802))));
        // ContainerTooltipMixin fills an empty tooltip Optional of the stack (its target) with this.
        assertNull(ContainerPreviewTooltip.data(box), "only while shift is held");
        // Holds key 340 in the key-state table the preview reads. The finally releases it, so no
        // later test sees it held.
        class_3675.setKeyDown(340, true);
        try {
            ContainerPreviewTooltip.Data data = ContainerPreviewTooltip.data(box);
            assertNotNull(data);
            assertEquals(class_1802.field_8802, data.items().getFirst().method_7909());
            // A plain stack gets no preview even with the key held.
            assertNull(ContainerPreviewTooltip.data(new class_1799(class_1802.field_8802)));
        } finally {
            class_3675.setKeyDown(340, false);
        }
    }
}
