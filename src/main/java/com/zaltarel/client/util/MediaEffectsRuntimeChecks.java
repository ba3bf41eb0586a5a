/*
 * A development-only runtime audit that, once a specific test world is open, drives a staged
 * sequence of checks over custom totem and hit audio, video hit particles and the settings screen.
 * afterFrame is meant to run every frame; each call advances a stage machine only when the current
 * stage's wait condition (elapsed seconds or an asset becoming ready) is met. A stage records pass
 * or fail, changes the working config, then triggers the next event. A sound-engine listener keeps
 * running counters of custom, hit and vanilla totem cues, and stages compare these against
 * snapshots taken by next. finish releases resources, writes a JSON report and restores the
 * previous config.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.BlockVideoImport;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.audio.CustomTotemSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.HitParticlesVisual;
import com.zaltarel.client.render.ParticleVideoTexture;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1145;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3417;
import net.minecraft.class_5218;
import net.minecraft.class_5498;

public final class MediaEffectsRuntimeChecks {
	/**
	 * Both the system property and a Fabric development environment are required; otherwise
	 * afterFrame returns at once on every call.
	 */
	private static final boolean ENABLED = Boolean.getBoolean("bubbles.mediaEffectsAudit")
		&& FabricLoader.getInstance().isDevelopmentEnvironment();
	/**
	 * check adds each message to exactly one of these two lists, and finish serialises both into
	 * the report.
	 */
	private static final List<String> passed = new ArrayList<>();
	private static final List<String> failures = new ArrayList<>();
	/**
	 * original is the config in effect before the audit, restored and saved by finish; cfg is the
	 * working copy that stages mutate in place while it is being previewed.
	 */
	private static BubblesConfig original;
	private static BubblesConfig cfg;
	/**
	 * -1 means setup has not run yet; next increments it, so setup leaves the machine at stage 0.
	 */
	private static int stage = -1;
	/**
	 * count and last pace the packets sent in stage 1.
	 */
	private static int count;
	private static int custom;
	/**
	 * The custom, vanilla and hit counters only ever grow. Stages compare custom and vanilla
	 * against the snapshots in beforeCustom and beforeVanilla, while hit is checked as an absolute
	 * value.
	 */
	private static int vanilla;
	private static int hit;
	private static int beforeCustom;
	private static int beforeVanilla;
	private static int uploads;
	private static long entered;
	private static long started;
	private static long last;
	/**
	 * The imported totem file name, kept so stage 5 can restore it after stage 4 swaps in another
	 * name.
	 */
	private static String audioFile;
	private static boolean done;
	/**
	 * The spawned entity that acts as a non-self totem source; finish removes it.
	 */
	private static class_1642 target;
	/**
	 * Each played sound is matched by id, so one cue increments at most one counter unless ids
	 * coincide.
	 */
	private static final class_1145 LISTENER = (sound, set, range) -> {
		if (CustomTotemSound.ID.equals(sound.method_4775())) custom++;
		if (CustomHitSound.ID.equals(sound.method_4775())) hit++;
		if (class_3417.field_14931.comp_3319().equals(sound.method_4775())) vanilla++;
	};

	private static void check(boolean condition, String message) {
		(condition ? passed : failures).add(message);
	}

	/**
	 * Restarts the per-stage clock and packet pacing and snapshots the cue counters. Stages call
	 * it before firing their event, so the following stage measures only that event.
	 */
	private static void next() {
		stage++;
		entered = System.nanoTime();
		count = 0;
		last = 0;
		beforeCustom = custom;
		beforeVanilla = vanilla;
	}

	/**
	 * Saves a screenshot named media-<name>.png into the game directory and ignores the completion
	 * message.
	 */
	private static void shot(class_310 client, String name) {
		class_318.method_22690(client.field_1697, "media-" + name + ".png", client.method_1522(), 1, ignored -> {});
	}

	/**
	 * The cast assumes the module registered under HIT_PARTICLES is a HitParticlesVisual; if it is
	 * not, the ClassCastException reaches afterFrame's catch and ends the audit.
	 */
	private static HitParticlesVisual particles() {
		return (HitParticlesVisual) ZaltaRelClient.modules().get(VisualFeature.HIT_PARTICLES);
	}

	/**
	 * Routes a synthetic main-hand attack on the target through the module dispatcher, using the
	 * working config.
	 */
	private static void attack(class_310 client) {
		ZaltaRelClient.modules().onAttack(client, client.field_1724, class_1268.field_5808, target, cfg);
	}

	/**
	 * Feeds the client network handler an entity status packet with status 35 for the given
	 * entity, as if the server had sent it.
	 */
	private static void pop(class_310 client, class_1297 entity) {
		client.method_1562().method_11148(new class_2663(entity, (byte) 35));
	}

	public static void afterFrame() {
		if (!ENABLED || done) return;
		var client = class_310.method_1551();
		// Every condition must hold: a player and a world, method_1542 true, a game directory
		// named run-utility-audit and a server world folder named BVTestWorld. Otherwise the call
		// returns without touching any state.
		if (client.field_1724 == null || client.field_1687 == null || !client.method_1542()
			|| client.method_1576() == null || !client.field_1697.getName().equals("run-utility-audit")
			|| !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
		try {
			if (stage < 0) {
				// Setup waits until no screen is open and method_29504 is false for the player.
				if (client.field_1755 != null || client.field_1724.method_29504()) return;
				original = ZaltaRelClient.config();
				cfg = BubblesConfig.defaults();
				// Every feature starts disabled, so only the options set here and by later stages
				// can act.
				for (var feature : VisualFeature.values()) cfg.module(feature).enabled = false;
				cfg.general.language = BubblesConfig.General.Language.RUSSIAN;
				cfg.general.menuShatter = false;
				cfg.totemPop.enabled = true;
				cfg.totemSound.volume = 8;
				cfg.hitSound.volume = 8;
				cfg.effects.hitParticleCount = 8;
				cfg.effects.customParticleSize = 70;
				cfg.effects.customParticleLifetimeTicks = 160;
				// Later stages edit cfg fields directly and rely on this same object remaining the
				// previewed config.
				ZaltaRelClient.previewConfig(cfg);
				client.field_1690.field_1837 = false;
				client.field_1690.method_42433().method_41748(false);
				client.field_1690.method_42524().method_41748(120);
				client.field_1690.method_31043(class_5498.field_26664);
				// Rotation and its previous-tick copies are both zeroed so rendering does not
				// interpolate away from the fixed view.
				client.field_1724.method_36456(0);
				client.field_1724.field_5982 = 0;
				client.field_1724.method_36457(0);
				client.field_1724.field_6004 = 0;
				target = new class_1642(class_1299.field_6051, client.field_1687);
				target.method_5838(-135724);
				target.method_5875(true);
				target.method_5977(true);
				// The target is placed 3 blocks along +x from the player.
				target.method_33574(client.field_1724.method_73189().method_1031(0, 0, 3));
				client.field_1687.method_53875(target);
				// The listener is registered before any cue can play, so the first import and
				// every later cue are counted.
				client.method_1483().method_4878(LISTENER);
				// The relative path resolves against the process working directory.
				check(CustomTotemSound.importFile(Path.of("../src/test/resources/audio/test-tone.mp3"), cfg),
					"Totem MP3 import scheduled");
				// started anchors the 200-second overall deadline checked on every later frame.
				started = System.nanoTime();
				next();
				return;
			}
			long now = System.nanoTime();
			// age is in seconds; for example, 600,000,000 ns since next gives 0.6, the delay most
			// stages wait for.
			double age = (now - entered) * 1.0e-9;
			if ((now - started) * 1.0e-9 > 200) {
				failures.add("Timed out at stage " + stage);
				finish(client);
				return;
			}
			switch (stage) {
				case 0 -> {
					// The wait pattern returns until the asset is ready or 25 s have passed; the
					// check then records whichever outcome holds.
					if (!CustomTotemSound.ready(cfg) && age < 25) return;
					check(CustomTotemSound.ready(cfg), "Imported MP3 is decoded and ready in Minecraft");
					audioFile = cfg.totemSound.file;
					next();
				}
				case 1 -> {
					// Sends up to 10 status-35 packets on the server thread to the player named
					// BVUtilityQA, at least 0.22 s apart. Finishing therefore takes more than
					// about 2 s plus the 0.8 s settle wait below.
					if (count < 10 && now - last > 220_000_000) {
						client.method_1576().execute(() -> {
							var player = client.method_1576().method_3760().method_14566("BVUtilityQA");
							if (player != null) player.field_13987.method_14364(new class_2663(player, (byte) 35));
						});
						count++;
						last = now;
					}
					if (count < 10 || now - last < 800_000_000) return;
					check(custom - beforeCustom == 10, "10 real server status-35 packets produce exactly 10 custom cues");
					check(vanilla == beforeVanilla, "Replaced vanilla audio and extra module audio do not echo");
					check(CustomTotemSound.playingVoices() <= 4, "Totem voice pool is bounded");
					CustomTotemSound.stop();
					next();
					// pop comes after next so the snapshot precedes the event that stage 2
					// measures.
					pop(client, target);
				}
				case 2 -> {
					if (age < .6) return;
					// onlySelf has not yet been changed from its default here, and the target is
					// not the player, so the vanilla cue is expected instead of the custom one.
					check(custom == beforeCustom && vanilla == beforeVanilla + 1, "Only-my-totem keeps another entity's standard audio");
					cfg.totemSound.onlySelf = false;
					next();
					pop(client, target);
				}
				case 3 -> {
					if (age < .6) return;
					check(custom == beforeCustom + 1 && vanilla == beforeVanilla, "Nearby totem option plays one positional custom cue");
					cfg.totemSound.enabled = false;
					next();
					pop(client, client.field_1724);
				}
				case 4 -> {
					if (age < .6) return;
					check(custom == beforeCustom && vanilla == beforeVanilla + 1, "Disabling custom audio restores exactly one vanilla cue");
					cfg.totemSound.enabled = true;
					// A different file name, so the custom cue cannot find its decoded audio.
					cfg.totemSound.file = "totem-000000000000000000000000.wav";
					next();
					pop(client, client.field_1724);
				}
				case 5 -> {
					if (age < .6) return;
					check(custom == beforeCustom && vanilla == beforeVanilla + 1, "Unavailable custom file falls back to vanilla");
					cfg.totemSound.file = audioFile;
					cfg.totemSound.volume = 0;
					next();
					pop(client, client.field_1724);
				}
				case 6 -> {
					if (age < .6) return;
					check(custom == beforeCustom && vanilla == beforeVanilla, "Zero custom volume does not leak vanilla sound");
					cfg.totemSound.volume = 8;
					cfg.effects.playTotemSound = false;
					next();
					pop(client, client.field_1724);
				}
				case 7 -> {
					if (age < .6) return;
					check(custom == beforeCustom && vanilla == beforeVanilla, "Activation sound switch mutes the event");
					cfg.effects.playTotemSound = true;
					cfg.totemPop.enabled = false;
					next();
					pop(client, client.field_1724);
				}
				case 8 -> {
					if (age < .6) return;
					check(custom == beforeCustom && vanilla == beforeVanilla + 1, "Disabling Totem Pop restores untouched vanilla behavior");
					cfg.totemPop.enabled = true;
					// Reloading is requested after Totem Pop is re-enabled; stage 9 waits up to 20
					// s for it.
					CustomTotemSound.ensureLoaded(cfg);
					next();
				}
				case 9 -> {
					if (!CustomTotemSound.ready(cfg) && age < 20) return;
					check(CustomTotemSound.ready(cfg), "Totem audio reloads after module reset");
					next();
					// The preview starts after next, so stage 10 counts exactly this cue.
					CustomTotemSound.preview(cfg);
				}
				case 10 -> {
					if (age < .6) return;
					check(custom == beforeCustom + 1, "Preview uses the real Minecraft sound engine");
					CustomTotemSound.stop();
					check(CustomTotemSound.playingVoices() == 0, "Stop releases all totem voices");
					CustomHitSound.importFile(Path.of("../src/test/resources/audio/test-tone.mp3"), cfg);
					next();
				}
				case 11 -> {
					if (!CustomHitSound.isReady(cfg) && age < 20) return;
					check(CustomHitSound.isReady(cfg), "Existing hit audio still loads independently");
					next();
					CustomHitSound.play(cfg, true);
					CustomTotemSound.preview(cfg);
				}
				case 12 -> {
					if (age < .6) return;
					// hit is never snapshotted, so any hit cue earlier in the run would make this
					// check fail.
					check(hit == 1 && custom == beforeCustom + 1, "Hit and totem channels coexist without stealing each other's PCM");
					CustomHitSound.stop();
					CustomTotemSound.stop();
					cfg.customHitSound.enabled = false;
					// The hit sound is switched off before the particle stages, so the attacks
					// that follow run without it.
					check(BlockVideoImport.importParticles(Path.of("../build/block-fixtures/moving-colors.mp4"), cfg),
						"Actual video import scheduled for hit particles");
					next();
				}
				case 13 -> {
					if (!ParticleVideoTexture.ready() && age < 60) return;
					check(ParticleVideoTexture.ready(), "Native MP4 import creates a live particle atlas");
					check(cfg.effects.useCustomParticleVideo && !cfg.effects.useCustomParticleImage && cfg.hitParticles.enabled,
						"Video import selects an exclusive particle source");
					// Without a ready atlas the remaining particle and layout stages cannot run,
					// so the audit ends here.
					if (!ParticleVideoTexture.ready()) {
						finish(client);
						return;
					}
					check(ParticleVideoTexture.layout().width() == 128 && ParticleVideoTexture.layout().height() == 72,
						"16:9 imported video keeps its aspect in the atlas");
					// Baseline upload count; stage 15 requires it unchanged after more attacks and
					// frames.
					uploads = ParticleVideoTexture.uploads();
					attack(client);
					check(particles().activeCustomCount() > 0, "Attacks spawn video particles");
					next();
				}
				case 14 -> {
					if (age < .25) return;
					shot(client, "particles-a");
					next();
				}
				case 15 -> {
					if (age < .8) return;
					attack(client);
					shot(client, "particles-b");
					check(ParticleVideoTexture.uploads() == uploads, "Repeated attacks animate from one shared texture without per-frame uploads");
					check(particles().activeCustomCount() <= 160, "Video particles retain the existing particle budget");
					cfg.effects.useCustomParticleVideo = false;
					cfg.effects.hitParticleStyle = BubblesConfig.Effects.ParticleStyle.HEARTS;
					next();
				}
				case 16 -> {
					if (age < .3) return;
					check(particles().activeCustomCount() == 0 && !ParticleVideoTexture.ready(),
						"Switching to a built-in style clears old video particles and releases its atlas");
					attack(client);
					check(particles().activeCustomCount() > 0, "Built-in particles still work after video mode");
					cfg.effects.useCustomParticleVideo = true;
					cfg.effects.customHitParticles = false;
					cfg.effects.vanillaHitParticles = true;
					// A tick applies the changed flags before the attack that tests the vanilla
					// fallback.
					particles().tick(client, cfg);
					attack(client);
					// ownedVanilla is private and is read through reflection.
					var owned = HitParticlesVisual.class.getDeclaredField("ownedVanilla");
					owned.setAccessible(true);
					check(!((java.util.List<?>) owned.get(particles())).isEmpty(), "Vanilla fallback works while a video source is retained");
					cfg.effects.customHitParticles = true;
					cfg.effects.vanillaHitParticles = false;
					next();
				}
				case 17 -> {
					if (!ParticleVideoTexture.ready() && age < 20) return;
					check(ParticleVideoTexture.ready(), "Switching back reloads the retained video asset");
					cfg.hitParticles.enabled = false;
					next();
				}
				case 18 -> {
					if (age < .3) return;
					check(!ParticleVideoTexture.ready() && particles().activeCustomCount() == 0,
						"Disabling the module releases video resources and particles");
					cfg.hitParticles.enabled = true;
					// A screen built with a null parent.
					var screen = new BubblesHomeScreen(null);
					client.method_1507(screen);
					select(screen, VisualFeature.TOTEM_POP);
					next();
				}
				case 19 -> {
					if (age < 1) return;
					shot(client, "totem-settings");
					check(client.field_1755 instanceof BubblesHomeScreen, "Totem audio controls render");
					select((BubblesHomeScreen) client.field_1755, VisualFeature.HIT_PARTICLES);
					next();
				}
				case 20 -> {
					if (age < 1) return;
					shot(client, "particle-settings");
					check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "All media rendering completed without module errors");
					check(BlockVideoImport.importParticles(Path.of("../build/block-fixtures/moving-colors.webm"), cfg),
						"Profile-switch import scheduled");
					client.method_1507(null);
					// Replacing the previewed config with fresh defaults acts as a profile change
					// while the webm import is still in progress.
					ZaltaRelClient.previewConfig(BubblesConfig.defaults());
					next();
				}
				case 21 -> {
					// Waits while the importer is busy, at most 45 s, before checking that its
					// result did not land in the new config.
					if (BlockVideoImport.busy() && age < 45) return;
					check(ZaltaRelClient.config().effects.particleVideoFile.isEmpty(), "Late video import does not modify another profile");
					check(!ParticleVideoTexture.ready(), "Profile change releases the previous atlas");
					finish(client);
				}
			}
		} catch (Throwable error) {
			// Any exception, including reflection failures, is recorded as a failure and ends the
			// audit.
			failures.add(error.toString());
			org.slf4j.LoggerFactory.getLogger("ZaltaRel/MediaQA").error("Media audit failed", error);
			finish(client);
		}
	}

	/**
	 * Sets the screen's private selection, switches tab to the enum constant whose toString is
	 * PVP, and scrolls 180 for Totem Pop or 300 for any other feature.
	 */
	private static void select(BubblesHomeScreen screen, VisualFeature feature) throws Exception {
		var selected = BubblesHomeScreen.class.getDeclaredField("selectedFeature");
		selected.setAccessible(true);
		selected.set(screen, feature);
		var tab = BubblesHomeScreen.class.getDeclaredField("tab");
		tab.setAccessible(true);
		for (var value : tab.getType().getEnumConstants()) {
			if (value.toString().equals("PVP")) tab.set(screen, value);
		}
		var scroll = BubblesHomeScreen.class.getDeclaredField("settingsScroll");
		scroll.setAccessible(true);
		scroll.setInt(screen, feature == VisualFeature.TOTEM_POP ? 180 : 300);
	}

	/**
	 * The done flag makes this idempotent, and because it is set first, a later error inside this
	 * method cannot re-enter it.
	 */
	private static void finish(net.minecraft.class_310 client) {
		if (done) return;
		done = true;
		client.method_1507(null);
		CustomTotemSound.reset();
		CustomHitSound.stop();
		ParticleVideoTexture.reset();
		// Removing the listener stops the counters from changing after the report is taken.
		client.method_1483().method_4866(LISTENER);
		if (target != null) target.method_31472();
		try {
			// The report goes into the game directory; a write error is rethrown unchecked after
			// done is already set.
			Files.writeString(client.field_1697.toPath().resolve("media-effects-runtime-report.json"),
				new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
					"passed", passed, "failures", failures,
					"scope", "Disposable BVTestWorld; actual integrated-server status-35 packets, Minecraft sound engine, bounded video import, live particle rendering and menu controls."
				)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// original is null only if setup never ran; otherwise the pre-audit config is previewed
		// again and saved.
		if (original != null) {
			ZaltaRelClient.previewConfig(original);
			ZaltaRelClient.saveConfig();
		}
		client.method_1592();
	}
}
