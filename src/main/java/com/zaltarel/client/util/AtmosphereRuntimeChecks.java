/*
 * Runs a staged, one-shot runtime audit of the sky, hotbar and custom hit sound features inside a
 * local world, and only when the ENABLED flag is set. Each call to afterFrame advances a small
 * state machine held in static fields. Stage -1 builds a test config, previews it and moves the
 * player by server commands. Stages 0 to 13 each wait for their own delay before running checks
 * and preparing the next stage. finish then writes a JSON report, restores the original config and
 * ends through the client. Check results and sound counts persist across frames in the shared
 * statics.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.audio.CustomHitSound;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.LinearTexture;
import com.zaltarel.client.render.SkyNoiseTexture;
import com.zaltarel.client.render.SkyVisibility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1145;
import net.minecraft.class_1268;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3218;
import net.minecraft.class_408;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.slf4j.LoggerFactory;

public final class AtmosphereRuntimeChecks {
	// Only runs in a development environment with -Dbubbles.atmosphereAudit=true
	private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
			&& Boolean.getBoolean("bubbles.atmosphereAudit");
	/**
	 * Stays at -1 until setup has run; next() then moves it to 0, 1 and so on, and each value
	 * selects one case of the switch in afterFrame.
	 */
	private static int stage = -1;
	/**
	 * Counts every check call, passed or failed, so the report can show how many of the assertions
	 * failed.
	 */
	private static int assertions;
	/**
	 * Raised only by LISTENER; stages copy it into beforeSound and later compare it against that
	 * baseline plus one or plus zero.
	 */
	private static int soundEvents;
	private static int beforeSound;
	/**
	 * Counts frames seen while field_1755 is null, so setup starts only after 100 such frames.
	 */
	private static int frames;
	/**
	 * started anchors the 100 second overall timeout; entered marks when the current stage began.
	 */
	private static long started;
	private static long entered;
	/**
	 * Once true, afterFrame returns at once and late command failures are no longer recorded.
	 */
	private static boolean complete;
	/**
	 * original is the live config kept for restoring in finish; config is the separate copy that
	 * the stages mutate.
	 */
	private static BubblesConfig original;
	private static BubblesConfig config;
	private static CompletableFuture<Void> reload;
	/**
	 * Synchronized because command lambdas and the setup lambda add failures from work queued on
	 * the server.
	 */
	private static final List<String> failures = Collections.synchronizedList(new ArrayList<>());
	// Counts every custom hit sound that reaches the sound manager
	private static final class_1145 LISTENER = (sound, set, distance) -> {
		if (CustomHitSound.ID.equals(sound.method_4775())) soundEvents++;
	};

	private static void check(boolean condition, String message) {
		assertions++;
		if (!condition) failures.add(message);
	}

	private static void next() {
		stage++;
		entered = System.nanoTime();
	}

	/**
	 * Queues the command on the server instead of running it at once, so its effect shows up only
	 * on a later frame; any exception is logged and, before completion, added as a failure.
	 */
	private static void command(String value) {
		class_1132 server = class_310.method_1551().method_1576();
		server.execute(() -> {
			try {
				server.method_3734().method_9235().execute(value, server.method_3739().method_9217());
			} catch (Exception exception) {
				if (!complete) failures.add("Fixture command failed: " + value + " / " + exception.getMessage());
				LoggerFactory.getLogger("ZaltaRel/QA").error("Atmosphere fixture command failed", exception);
			}
		});
	}

	public static void afterFrame() {
		if (!ENABLED || complete) return;
		class_310 client = class_310.method_1551();
		// Returns without counting frames or changing the stage unless the run directory is named
		// run-utility-audit and the client, server, world and player checks all pass.
		if (!client.field_1697.getName().equals("run-utility-audit") || !client.method_1542() || client.method_1576() == null || client.field_1687 == null || client.field_1724 == null) return;
		try {
			if (stage < 0) {
				if (client.field_1755 == null) frames++;
				if (frames < 100) return;
				original = ZaltaRelClient.config();
				// A Gson round trip gives a separate copy, so the edits below never reach
				// original, which finish restores.
				config = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
				// Every feature is switched off first, so only the sky and hotbar enabled below
				// are active during the checks.
				for (VisualFeature feature : VisualFeature.values()) config.module(feature).enabled = false;
				config.masterEnabled = true;
				config.customSky.enabled = true;
				config.customHotbar.enabled = true;
				config.customHotbar.hideVanilla = true;
				config.customHotbar.x = -1;
				config.customHotbar.y = -1;
				config.general.showWhileChatOpen = false;
				config.general.dragHudInChat = false;
				config.general.renderInDebugHud = true;
				config.sky.allDimensions = false;
				config.sky.followWeather = false;
				config.sky.scene = BubblesConfig.Sky.Scene.SATURN;
				config.sky.sceneStrength = 95;
				config.sky.sceneColor = 0xFF9CB7F5;
				config.sky.rainbow = true;
				config.sky.aurora = true;
				config.sky.mode = BubblesConfig.Sky.Mode.FIXED;
				config.sky.fixedTime = 18000;
				config.sky.auroraOpacity = 230;
				config.sky.auroraDuringDay = true;
				config.sky.useCustomTexture = false;
				config.general.language = BubblesConfig.General.Language.RUSSIAN;
				client.field_1690.field_1842 = false;
				client.field_1690.method_57702().method_41748(0);
				ZaltaRelClient.previewConfig(config);
				client.method_1483().method_4878(LISTENER);
				// Runs on the server's queue; if the named QA dimension cannot be found, that is
				// recorded as a failure instead of throwing.
				client.method_1576().execute(() -> {
					class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("bubblesqa", "server_sky"));
					class_3218 serverWorld = client.method_1576().method_3847(key);
					if (serverWorld != null) {
						serverWorld.method_8497(0, 0);
						serverWorld.method_17988(0, 0, true);
					} else failures.add("Named QA dimension is missing");
				});
				command("execute in bubblesqa:server_sky run tp BVUtilityQA 8 82 8 0 -20");
				command("gamemode creative BVUtilityQA");
				// Set after setup, so the timeout counts from the end of setup and not from game
				// start.
				started = System.nanoTime();
				next();
				return;
			}
			// Nanoseconds times 1e-9 gives seconds; for example 101e9 ns becomes 101 s, which
			// exceeds 100 and ends the audit with a timeout failure.
			if ((System.nanoTime() - started) * 1.0e-9 > 100.0) { failures.add("Runtime audit timeout at stage " + stage); finish(client); return; }
			double age = (System.nanoTime() - entered) * 1.0e-9;
			// Every stage waits at least 1.2 s after next() and also while method_18506 returns
			// non-null, giving queued commands and screen changes time to take effect.
			if (age < 1.2 || client.method_18506() != null) return;
			switch (stage) {
				case 0 -> {
					// Stage 0 waits 4 s so the teleport into the QA dimension has finished before
					// the world identifier is checked.
					if (age < 4.0) return;
					check(client.field_1687.method_27983().method_29177().toString().equals("bubblesqa:server_sky"), "Joined an Overworld-type dimension with a custom server identifier");
					check(SkyVisibility.supports(client.field_1687, config), "Sky supports named server worlds without all-dimensions override");
					check(client.field_1687.method_8532() == 18000L, "Visual time applies in a named server world");
					check(SkyVisibility.weather(config, 1.0f) == 1.0f, "Rain cannot hide the selected scene by default");
					screenshot(client, "190-server-sky.png");
					// The returned future is polled by stage 1 instead of being joined here, so
					// the frame is never blocked.
					reload = client.method_1521();
					next();
				}
				case 1 -> {
					if (!reload.isDone()) return;
					// Only reached once isDone is true, so join does not wait; a failed reload
					// throws into the outer catch, which finishes the audit.
					reload.join();
					check(!ZaltaRelClient.modules().failedFeatures().contains(VisualFeature.CUSTOM_SKY), "Sky survives a resource reload like a server pack activation");
					check(client.method_1531().method_4619(SkyNoiseTexture.get()) instanceof LinearTexture, "Generated sky texture survives resource reload");
					screenshot(client, "190-sky-after-reload.png");
					client.method_1507(new class_490(client.field_1724));
					next();
				}
				case 2 -> {
					check(ZaltaRelClient.modules().canRenderHud(VisualFeature.CUSTOM_HOTBAR, client, config), "Custom hotbar stays visible in inventory");
					check(!ZaltaRelClient.modules().canRenderHud(VisualFeature.TARGET_HUD, client, config), "Other HUD widgets remain hidden in inventory");
					screenshot(client, "190-inventory-hotbar.png");
					client.method_1507(new class_408("", false));
					next();
				}
				case 3 -> {
					check(ZaltaRelClient.modules().canRenderHud(VisualFeature.CUSTOM_HOTBAR, client, config), "Custom hotbar stays visible in chat even with other widgets disabled");
					check(!ZaltaRelClient.modules().canRenderHud(VisualFeature.TARGET_HUD, client, config), "Chat preference still controls ordinary widgets");
					client.field_1690.field_1842 = true;
					check(!ZaltaRelClient.modules().canRenderHud(VisualFeature.CUSTOM_HOTBAR, client, config), "F1 still hides the custom hotbar");
					client.field_1690.field_1842 = false;
					screenshot(client, "190-chat-hotbar.png");
					openFeature(client, VisualFeature.CUSTOM_SKY, false);
					next();
				}
				case 4 -> { screenshot(client, "190-feature-description.png"); openFeature(client, VisualFeature.CUSTOM_SKY, true); next(); }
				// The MP3 path is relative, so it resolves against the process working directory.
				case 5 -> { screenshot(client, "190-aurora-settings.png"); openFeature(client, VisualFeature.CUSTOM_HIT_SOUND, false); client.field_1755.method_29638(List.of(Path.of("../src/test/resources/audio/test-tone.mp3"))); next(); }
				case 6 -> {
					// Waits up to 15 s of stage age for decoding, then checks anyway so a stuck
					// import fails instead of hanging.
					if (!CustomHitSound.isReady(config) && age < 15.0) return;
					check(CustomHitSound.isReady(config), "MP3 import decodes and caches audio");
					check(config.customHitSound.enabled && Files.isRegularFile(ZaltaRelClient.configManager().getAssetsDir().resolve(config.hitSound.file)), "Import copies the MP3 to local assets and enables the feature");
					screenshot(client, "190-custom-hit-sound.png");
					// Baseline taken just before the preview; stage 7 expects exactly one more
					// custom sound event.
					beforeSound = soundEvents;
					CustomHitSound.play(config, true);
					next();
				}
				case 7 -> {
					check(soundEvents == beforeSound + 1, "Preview reached Minecraft's audio engine");
					check(CustomHitSound.isPlaying(), "Decoded MP3 is playing through the Minecraft sound source");
					CustomHitSound.stop();
					check(!CustomHitSound.isPlaying(), "Stop releases the active cue");
					client.method_1507(null);
					command("execute in bubblesqa:server_sky run summon minecraft:pig 8 82 10 {NoAI:1b,NoGravity:1b,Tags:[\"bv_audio_qa\"]}"); next();
				}
				// The baseline is taken before the queued damage command, so stage 9 counts only
				// the cue it causes.
				case 8 -> { beforeSound = soundEvents; command("execute in bubblesqa:server_sky run damage @e[type=minecraft:pig,tag=bv_audio_qa,limit=1] 2 minecraft:player_attack by BVUtilityQA"); next(); }
				case 9 -> {
					check(soundEvents == beforeSound + 1, "Server-confirmed local-player damage triggers the custom hit cue");
					beforeSound = soundEvents;
					client.field_1724.method_6104(class_1268.field_5808);
					// Neither this generic damage nor the swing above should add a sound event,
					// and stage 10 checks soundEvents against the unchanged baseline.
					command("execute in bubblesqa:server_sky run damage @e[type=minecraft:pig,tag=bv_audio_qa,limit=1] 1 minecraft:generic"); next();
				}
				case 10 -> {
					check(soundEvents == beforeSound, "Air swing and unrelated damage produce no custom hit cue");
					// With volume 0 the play call must not raise soundEvents; the volume is set
					// back to 65 so the post-reload play in stage 11 can be heard.
					config.hitSound.volume = 0;
					CustomHitSound.play(config, true);
					check(soundEvents == beforeSound, "Zero volume skips playback");
					config.hitSound.volume = 65;
					reload = client.method_1521(); next();
				}
				case 11 -> { if (!reload.isDone()) return; reload.join(); beforeSound = soundEvents; CustomHitSound.play(config, true); next(); }
				case 12 -> {
					check(soundEvents == beforeSound + 1 && CustomHitSound.isPlaying(), "Custom sound survives server-style resource reload");
					config.customHitSound.enabled = false; beforeSound = soundEvents;
					CustomHitSound.play(config, false);
					check(soundEvents == beforeSound, "Disabled feature skips hit audio");
					for (VisualFeature feature : List.of(VisualFeature.CUSTOM_SKY, VisualFeature.CUSTOM_HOTBAR, VisualFeature.CUSTOM_HIT_SOUND)) check(!ZaltaRelClient.modules().failedFeatures().contains(feature), "No runtime exception: " + feature);
					// The import starts for config, then the preview switches to a copy with an
					// empty file and the feature off; stage 13 checks that the pending import
					// leaves neither profile changed.
					CustomHitSound.importFile(Path.of("../src/test/resources/audio/test-tone.mp3"), config);
					BubblesConfig other = new Gson().fromJson(new Gson().toJson(config), BubblesConfig.class);
					other.hitSound.file = "";
					other.customHitSound.enabled = false;
					ZaltaRelClient.previewConfig(other);
					next();
				}
				case 13 -> {
					// Gives the pending import up to 15 s to settle before the checks below.
					if (CustomHitSound.isLoading() && age < 15.0) return;
					check(!CustomHitSound.isLoading(), "Stale audio import completes without blocking the loader");
					check(!config.customHitSound.enabled, "Import cannot enable the previously closed profile");
					check(!CustomHitSound.isReady(ZaltaRelClient.config()), "New blank profile does not inherit stale imported audio");
					finish(client);
				}
			}
		} catch (Exception exception) { failures.add(exception.toString()); finish(client); }
	}

	// Opens the home screen on a feature's settings tab by setting its private fields
	private static void openFeature(class_310 client, VisualFeature feature, boolean advanced) throws Exception {
		// The fields are found by name on the screen's own class, so renaming them makes
		// getDeclaredField throw, and the outer catch in afterFrame ends the audit.
		BubblesHomeScreen screen = new BubblesHomeScreen(null);
		Field selected = screen.getClass().getDeclaredField("selectedFeature");
		selected.setAccessible(true);
		selected.set(screen, feature);
		Field tab = screen.getClass().getDeclaredField("tab");
		tab.setAccessible(true);
		// Picks the constant named SETTINGS; if no constant has that name, the tab is left at its
		// default.
		for (Object value : tab.getType().getEnumConstants()) if (((Enum<?>) value).name().equals("SETTINGS")) tab.set(screen, value);
		Field aurora = screen.getClass().getDeclaredField("auroraSettings");
		aurora.setAccessible(true);
		aurora.setBoolean(screen, advanced);
		client.method_1507(screen);
	}

	private static void screenshot(class_310 client, String name) {
		// The completion callback is empty, so screenshot success or failure is not reported.
		class_318.method_22690(client.field_1697, name, client.method_1522(), 1, ignored -> {});
	}

	private static void finish(class_310 client) {
		// Set first so that afterFrame stops and a failing cleanup command below is logged but not
		// added to the report.
		complete = true;
		CustomHitSound.stop();
		client.method_1483().method_4866(LISTENER);
		command("execute in bubblesqa:server_sky run kill @e[type=minecraft:pig,tag=bv_audio_qa]");
		// The report goes into the run directory; a write error is only logged, and the audit
		// still ends.
		try { Files.writeString(client.field_1697.toPath().resolve("atmosphere-runtime-report.json"), new GsonBuilder().setPrettyPrinting().create().toJson(Map.of("assertions", assertions, "failures", failures, "soundEvents", soundEvents, "scope", "Disposable named server dimension; resource reload; inventory/chat hotbar; UI screenshots; actual Minecraft MP3 playback; attributed server damage packet. No public server connection."))); } catch (Exception exception) { LoggerFactory.getLogger("ZaltaRel/QA").error("Could not save runtime audit", exception); }
		// original is null if finish runs before setup, and then no config is restored.
		if (original != null) ZaltaRelClient.previewConfig(original);
		client.method_1592();
	}
}
