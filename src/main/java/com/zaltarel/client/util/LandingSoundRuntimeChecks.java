/*
 * A development-only audit exercises the custom hit sound and the landing pulse inside a live
 * client, advanced by afterFrame once per frame through numbered stages. The first qualifying
 * frame saves the user config and a few client options, installs an isolated defaults config,
 * registers a listener that counts hit-sound plays, spawns a target and imports a sound fixture.
 * Each later stage acts, waits on time since `entered`, records results through check, then calls
 * next. finish writes the JSON report and restores the saved state. All state is static, so the
 * audit runs at most once per process.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.LandingPulseVisual;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1145;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_5218;
import net.minecraft.class_5498;
import net.minecraft.class_8043;
import net.minecraft.class_8143;

import org.slf4j.LoggerFactory;

public final class LandingSoundRuntimeChecks {
	/**
	 * Both gates must hold: the loader reports a development environment and the system property
	 * is set to true. Otherwise afterFrame returns at once on every frame.
	 */
	private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
			&& Boolean.getBoolean("bubbles.landingSoundAudit");
	private static final List<String> passed = new ArrayList<>(), failures = new ArrayList<>();
	private static BubblesConfig original, cfg;
	/**
	 * stage -1 means setup has not run yet. count and lastAttack are per-stage counters cleared by
	 * next, and before snapshots the running sound total so that checks compare deltas.
	 */
	private static int stage = -1, count, sounds, before, variant;
	private static long entered, started, lastAttack;
	private static boolean complete, oldPause, oldHidden, overlap;
	private static float oldPitch;
	private static class_5498 oldPerspective;
	private static class_1642 target;

	/**
	 * Counts each play whose id equals CustomHitSound.ID. It is registered in setup and removed in
	 * finish, so sounds is cumulative across every stage.
	 */
	private static final class_1145 LISTENER = (sound, set, range) -> {
		if (CustomHitSound.ID.equals(sound.method_4775())) sounds++;
	};

	/**
	 * Each message lands in exactly one list, and a failed check never halts the audit.
	 */
	private static void check(boolean condition, String message) {
		(condition ? passed : failures).add(message);
	}

	/**
	 * Anything that should count against the new stage must happen after this call. For that
	 * reason cases 8 and 9 call next before issuing their plays.
	 */
	private static void next() {
		stage++;
		entered = System.nanoTime();
		count = 0;
		lastAttack = 0;
		before = sounds;
	}

	/**
	 * Goes through the module hook with the audit cfg instead of the user's config.
	 */
	private static void attack(class_310 client) {
		ZaltaRelClient.modules().onAttack(client, client.field_1724, class_1268.field_5808, target, cfg);
	}

	public static void afterFrame() {
		if (!ENABLED || complete) return;
		class_310 client = class_310.method_1551();
		// Any unmet precondition (directory name, world folder name, loaded player and world)
		// skips the frame silently, so the audit simply waits until they all hold.
		if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null || !client.method_1542()
				|| !client.field_1697.getName().equals("run-utility-audit")
				|| !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
		try {
			if (stage < 0) {
				if (client.field_1755 != null || client.field_1724.method_29504()) return;
				// original is kept for finish to restore and save, and its being non-null there
				// marks that setup ran.
				original = ZaltaRelClient.config();
				cfg = BubblesConfig.defaults();
				// Every feature starts disabled so that only what later stages turn on can affect
				// the counts.
				for (VisualFeature feature : VisualFeature.values()) cfg.module(feature).enabled = false;
				oldPause = client.field_1690.field_1837;
				oldHidden = client.field_1690.field_1842;
				oldPitch = client.field_1724.method_36455();
				oldPerspective = client.field_1690.method_31044();
				client.field_1690.field_1837 = false;
				client.field_1690.field_1842 = false;
				client.field_1690.method_31043(class_5498.field_26664);
				cfg.hitSound.intervalMs = 50;
				cfg.hitSound.volume = 8;
				cfg.general.renderInDebugHud = true;
				cfg.general.menuShatter = false;
				ZaltaRelClient.previewConfig(cfg);
				client.method_1483().method_4878(LISTENER);
				target = new class_1642(class_1299.field_6051, client.field_1687);
				target.method_5838(-135721);
				target.method_5875(true);
				target.method_5977(true);
				target.method_33574(client.field_1724.method_73189().method_1031(0, 0, 2));
				client.field_1687.method_53875(target);
				// The fixture path can be overridden by the bubbles.soundFixture property, and the
				// default is relative to the working directory.
				CustomHitSound.importFile(Path.of(System.getProperty(
						"bubbles.soundFixture", "../src/test/resources/audio/test-tone.mp3")), cfg);
				started = System.nanoTime();
				next();
				return;
			}
			long now = System.nanoTime();
			// Seconds since the stage began; for example, 400_000_000 ns gives 0.4.
			double age = (now - entered) * 0.000000001;
			// A global limit of 180 s from setup, recorded as a failure naming the stuck stage.
			if ((now - started) * 0.000000001 > 180) {
				failures.add("Timed out at " + stage);
				finish(client);
				return;
			}
			if (client.method_18506() != null) return;
			switch (stage) {
				case 0 -> {
					// Waits up to 20 s for the import, then records the result either way.
					if ((!CustomHitSound.isReady(cfg) && age < 20)) return;
					check(CustomHitSound.isReady(cfg), "MP3 loaded in Minecraft");
					next();
				}
				case 1 -> {
					// Ten attacks at least 120 ms apart span about 1.2 s. The stage only ends
					// after 2 s, so trailing cues are still counted.
					if (count < 10 && now - lastAttack >= 120_000_000L) {
						attack(client);
						lastAttack = now;
						count++;
						// A second confirmation is authoritative but must not create a second sound.
						if (count == 3) client.method_1562().method_49034(new class_8143(target,
								client.field_1687.method_48963().method_48802(client.field_1724)));
					}
					// Latched across frames, so one moment with two voices is enough.
					overlap |= CustomHitSound.playingVoices() >= 2;
					if (count == 10 && age > 2) {
						check(sounds - before == 10, "10 target attacks with only one server confirmation produce exactly 10 cues");
						check(overlap, "Successive cues overlap instead of interrupting the previous file");
						check(CustomHitSound.playingVoices() <= 4, "Voice pool remains bounded at four");
						next();
					}
				}
				case 2 -> {
					if (count == 0) {
						// Both confirmations are fed once through the network handler. After 0.4 s
						// the total must be unchanged.
						client.method_1562().method_48295(new class_8043(target.method_5628(), 0f));
						client.method_1562().method_49034(new class_8143(target,
								client.field_1687.method_48963().method_48802(client.field_1724)));
						count++;
					}
					if (age > 0.4) {
						check(sounds == before, "Late server confirmations do not echo a target-attack sound");
					CustomHitSound.stop();
					// Resetting DamageFeedback before the strict stage keeps earlier confirmations
					// from carrying over.
					cfg.hitSound.trigger = BubblesConfig.HitSound.Trigger.SERVER_DAMAGE;
					DamageFeedback.reset();
				next();
					}
				}
				case 3 -> {
					// Thirty attacks 260 ms apart. Every attack gets one confirmation kind and
					// even-numbered ones also get the other, so exactly 30 cues proves doubled
					// confirmations are not played twice. The stage ends 600 ms after the last
					// attack.
					if (count < 30 && now - lastAttack >= 260_000_000L) {
						attack(client);
						lastAttack = now;
						count++;
						if (count % 2 == 0) client.method_1562().method_49034(new class_8143(target,
								client.field_1687.method_48963().method_48802(client.field_1724)));
						client.method_1562().method_48295(new class_8043(target.method_5628(), 0f));
					}
					if (count == 30 && now - lastAttack > 600_000_000L)
						{
					check(sounds - before == 30, "Strict mode produces 30 cues for 30 alternating modern/legacy confirmed hits, without duplicates; actual=" + (sounds - before));
						DamageFeedback.reset();
				next();
					}
				}
				case 4 -> {
					if (count == 0) {
						attack(client);
						count++;
					}
					if (age > 1) {
						check(sounds == before, "Strict mode keeps unconfirmed attacks silent");
						cfg.hitSound.trigger = BubblesConfig.HitSound.Trigger.TARGET_ATTACK;
						// Prepares stage 5, whose check expects attacks on a dead target to stay
						// silent.
						target.method_6033(0);
						next();
					}
				}
				case 5 -> {
					if (count == 0) {
						attack(client);
						count++;
					}
					if (age > 0.3) {
						check(sounds == before, "Dead targets do not play attack sounds");
						target.method_6033(20);
						cfg.customHitSound.enabled = false;
						// This attack follows the disable, and stage 6 verifies 0.3 s later that
						// it made no sound and left no voice playing.
						attack(client);
				next();
					}
				}
				case 6 -> {
					if (age < 0.3) return;
					check(sounds == before, "Disabling the module mutes subsequent attacks");
					check(!CustomHitSound.isPlaying(), "Disabling the module stops its active voices");
			// Removes the target and starts landing pulse previews at style index 0.
			target.method_31472();
			cfg.landingPulse.enabled = true;
			cfg.landingPulseOptions.durationTicks = 60;
			cfg.landingPulseOptions.opacity = 255;
			cfg.landingPulseOptions.radius = 200;
			client.field_1724.method_36457(70);
			variant = 0;
			showPulse(client);
					next();
				}
				case 7 -> {
					if (age < 0.7) return;
					String name = cfg.landingPulseOptions.style.name().toLowerCase(java.util.Locale.ROOT);
					check(!ZaltaRelClient.modules().failedFeatures().contains(VisualFeature.LANDING_PULSE)
									&& pulse().activePulses() > 0,
							"Rendered landing style " + name);
					class_318.method_22690(client.field_1697, "landing-1141-" + name + ".png",
							client.method_1522(), 1, ignored -> { });
					// Each style is shown for at least 0.7 s and captured to a file named after
					// it. Resetting entered directly restarts the wait without next, so count and
					// before stay unchanged.
					if (++variant < BubblesConfig.LandingPulse.Style.values().length) {
						showPulse(client);
						entered = now;
					} else next();
				}
				case 8 -> {
					// The 60-tick pulses last 3 s at 20 ticks per second, so 3.5 s lets them all
					// expire.
					if (age < 3.5) return;
					check(pulse().activePulses() == 0, "Expired landing pulses release their state");
					cfg.customHitSound.enabled = true;
					cfg.hitSound.intervalMs = 150;
					CustomHitSound.stop();
					next();
					// Two plays fall within the 150 ms interval. Stage 9 expects both to be heard,
					// so the second must be deferred rather than dropped.
					CustomHitSound.play(cfg, false);
					CustomHitSound.play(cfg, false);
				}
				case 9 -> {
					if (age < 0.6) return;
					check(sounds == before + 2, "Two bunched confirmations retain the second cue after the chosen sound interval");
					next();
					// Same pair followed immediately by stop. Stage 10 expects only one cue,
					// proving stop also discards the deferred one.
					CustomHitSound.play(cfg, false);
					CustomHitSound.play(cfg, false);
					CustomHitSound.stop();
				}
				case 10 -> {
					if (age < 0.6) return;
					check(sounds == before + 1, "Stop cancels the queued cue as well as active voices");
					check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "No runtime module errors");
					finish(client);
				}
			}
		} catch (Throwable error) {
			// Any Throwable, including errors from the stages, is recorded and ends the audit.
			failures.add(error.toString());
			LoggerFactory.getLogger("ZaltaRel/LandingSoundQA").error("Audit failed", error);
			finish(client);
		}
	}

	private static LandingPulseVisual pulse() {
		return (LandingPulseVisual) ZaltaRelClient.modules().get(VisualFeature.LANDING_PULSE);
	}

	private static void showPulse(class_310 client) {
		// variant indexes Style.values(), and case 7 keeps it below that length.
		cfg.landingPulseOptions.style = BubblesConfig.LandingPulse.Style.values()[variant];
		pulse().preview(client, cfg);
	}

	private static void finish(class_310 client) {
		// complete makes finish run once, even when it is reached from both a stage and the catch
		// block.
		if (complete) return;
		complete = true;
		CustomHitSound.stop();
		client.method_1483().method_4866(LISTENER);
		if (target != null) target.method_31472();
		try {
			Files.writeString(client.field_1697.toPath().resolve("landing-sound-runtime-report.json"),
					new GsonBuilder().setPrettyPrinting().create().toJson(java.util.Map.of(
							"passed", passed, "failures", failures, "scope",
							"Isolated Minecraft client, real audio engine and packet handlers; repeated attacks without server feedback, strict confirmations, all 18 landing styles.")));
		} catch (Exception exception) {
			// complete is already set, so a failed report write is not retried on later frames.
			throw new RuntimeException(exception);
		}
		// Restores config and options only if setup captured them.
		if (original != null) {
			ZaltaRelClient.previewConfig(original);
			ZaltaRelClient.saveConfig();
			client.field_1690.field_1837 = oldPause;
			client.field_1690.field_1842 = oldHidden;
			client.field_1690.method_31043(oldPerspective);
			client.field_1724.method_36457(oldPitch);
		}
		client.method_1592();
	}
}
