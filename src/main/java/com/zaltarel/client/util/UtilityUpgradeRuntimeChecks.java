/*
 * Runs a one-shot audit inside the game, driven by frames, covering inventory swaps, feature key
 * binds, chat HUD dragging, No Shake transforms and module-list scrolling. afterFrame is the only
 * entry point. On the first frame that qualifies, it captures the live config and key binds,
 * previews a test config and queues a player fixture on the server. On later frames it advances a
 * stage counter once the current stage has aged long enough. All stages append to the shared
 * passed and failures lists. finish writes those lists as JSON, restores the binds, the config and
 * the pause option, then calls method_1592 on the client.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.ChatHudEditor;
import com.zaltarel.client.input.FeatureBindings;
import com.zaltarel.client.input.InventorySwaps;
import com.zaltarel.client.module.VisualFeature;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11661;
import net.minecraft.class_11902;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_408;
import net.minecraft.class_4587;
import net.minecraft.class_5218;

import org.joml.Matrix4f;

public final class UtilityUpgradeRuntimeChecks {
	/**
	 * Evaluated once at class load: the audit needs both a development environment and the system
	 * property bubbles.utilityUpgradeAudit set to true. Otherwise afterFrame returns at once on
	 * every call.
	 */
	private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment()
		&& Boolean.getBoolean("bubbles.utilityUpgradeAudit");
	/**
	 * Check descriptions kept in the order they ran. finish serializes both lists as they stand,
	 * so a duplicate description appears twice.
	 */
	private static final List<String> passed = new ArrayList<>();
	private static final List<String> failures = new ArrayList<>();
	/**
	 * Set only during setup, so finish restores the config and pause option only when setup has
	 * run.
	 */
	private static BubblesConfig original;
	/**
	 * Test config handed to previewConfig. Later stages mutate its fields directly and then
	 * observe the effect.
	 */
	private static BubblesConfig cfg;
	/**
	 * A value of -1 means setup is pending; 0 to 12 select the switch case. Only next() advances
	 * it, and timeout or error messages report its current value.
	 */
	private static int stage = -1;
	/**
	 * Start of the current stage in nanoTime units; the per-stage age is measured from here.
	 */
	private static long entered;
	/**
	 * Setup time, used for the 100-second overall timeout.
	 */
	private static long started;
	/**
	 * Latched by finish so every later afterFrame call is a no-op, on success and on failure
	 * alike.
	 */
	private static boolean complete;
	private static boolean oldPause;
	/**
	 * Player-card bounds captured in stage 5 and compared in stage 6.
	 */
	private static ChatHudEditor.Bounds beforeDrag;
	/**
	 * Module-list offset sampled in stage 8 and compared in stage 9.
	 */
	private static double firstOffset;
	/**
	 * Each feature's key from before the audit, rebound in finish. The EnumMap keeps one entry per
	 * feature.
	 */
	private static final Map<VisualFeature, class_3675.class_306> oldKeys = new EnumMap<>(VisualFeature.class);

	private static void check(boolean condition, String description) {
		(condition ? passed : failures).add(description);
	}

	/**
	 * Resets the stage clock so each stage waits its own settle time, not time already spent in
	 * earlier stages.
	 */
	private static void next() {
		stage++;
		entered = System.nanoTime();
	}

	/**
	 * Saves a screenshot under the client's run directory with a utility-1143- prefix. The
	 * callback ignores the result.
	 */
	private static void shot(class_310 client, String name) {
		class_318.method_22690(client.field_1697, "utility-1143-" + name + ".png", client.method_1522(), 1, t -> {});
	}

	/**
	 * Looks only at fields declared on the object's runtime class, so an inherited field throws
	 * NoSuchFieldException. afterFrame's catch then records that as a stage failure.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * Queued on the server thread, so it completes after this frame; the stage delays give it time
	 * to apply. If the named player is absent, nothing changes.
	 */
	private static void fixture(class_310 client) {
		client.method_1576().execute(() -> {
			class_3222 player = client.method_1576().method_3760().method_14566("BVUtilityQA");
			if (player == null) return;
			player.method_7336(class_1934.field_9215);
			player.method_6012();
			player.method_6033(20f);
			// Fills all 36 storage slots (0 to 35) with full stacks, then slots 10, 11 and 12
			// receive the single items that the swap stages expect.
			for (int i = 0; i < 36; i++) player.method_31548().method_5447(i, new class_1799(class_1802.field_20412, 64));
			player.method_31548().method_5447(10, new class_1799(class_1802.field_8255));
			player.method_31548().method_5447(11, new class_1799(class_1802.field_8288));
			player.method_31548().method_5447(12, new class_1799(class_1802.field_8833));
			player.method_5673(class_1304.field_6171, class_1799.field_8037);
			player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058));
			player.field_7512.method_7623();
		});
	}

	/**
	 * Runs the lookup on the server thread and blocks the caller on join. A missing player fails
	 * inside that task and surfaces through join as an exception, which ends the audit.
	 */
	private static boolean serverHas(class_310 client, class_1304 slot, class_1792 item) {
		return client.method_1576().method_5385(() -> client.method_1576().method_3760().method_14566("BVUtilityQA").method_6118(slot).method_31574(item)).join();
	}

	/**
	 * Each measurement is taken twice: with noHurtCam off, to prove the fixture really moves, then
	 * on, expecting no transform. The first check keeps the second from passing vacuously.
	 */
	private static void stableHands(class_310 client) throws Exception {
		class_11902 state = client.field_1724.method_74192();
		state.method_74203(1f);
		state.method_74203(1f);
		state.method_74196(.30f);
		// Resolved by name on the runtime class; a mismatched name throws and fails stage 0.
		Method bob = client.field_1773.getClass().getDeclaredMethod("method_3186", class_4587.class, float.class);
		bob.setAccessible(true);
		cfg.noHurtCam.enabled = false;
		class_4587 moving = new class_4587();
		bob.invoke(client.field_1773, moving, .5f);
		cfg.noHurtCam.enabled = true;
		class_4587 stable = new class_4587();
		bob.invoke(client.field_1773, stable, .5f);
		// A fresh Matrix4f is the identity, so equality means the transform applied nothing.
		check(!moving.method_23760().method_23761().equals(new Matrix4f()), "Fixture produces vanilla walking bob");
		check(stable.method_23760().method_23761().equals(new Matrix4f()), "No Shake cancels the real bobView transform");

		// Captured before the offsets so the finally block restores all four fields even if a
		// render call throws.
		float pitch = client.field_1724.field_3916, oldPitch = client.field_1724.field_3914;
		float yaw = client.field_1724.field_3932, oldYaw = client.field_1724.field_3931;
		try {
			// Sets the current and previous values to the same offset (+30 and +20), which the
			// sway check relies on.
			client.field_1724.field_3916 = client.field_1724.field_3914 = client.field_1724.method_36455() + 30f;
			client.field_1724.field_3932 = client.field_1724.field_3931 = client.field_1724.method_36454() + 20f;
			cfg.noHurtCam.enabled = false;
			class_4587 movingHands = new class_4587();
			client.field_1773.field_4012.method_22976(.5f, movingHands, new class_11661(), client.field_1724, 0xf000f0);
			cfg.noHurtCam.enabled = true;
			class_4587 stableHands = new class_4587();
			client.field_1773.field_4012.method_22976(.5f, stableHands, new class_11661(), client.field_1724, 0xf000f0);
			check(!movingHands.method_23760().method_23761().equals(new Matrix4f()),
				"Fixture produces vanilla hand turn sway");
			check(stableHands.method_23760().method_23761().equals(new Matrix4f()),
				"No Shake cancels the actual outer hand rotations");
		} finally {
			client.field_1724.field_3916 = pitch;
			client.field_1724.field_3914 = oldPitch;
			client.field_1724.field_3932 = yaw;
			client.field_1724.field_3931 = oldYaw;
		}
	}

	public static void afterFrame() {
		if (!ENABLED || complete) return;
		class_310 client = class_310.method_1551();
		// All conditions must hold: player, world and server present, method_1542 true, a run
		// directory named run-utility-audit and a world directory named BVTestWorld. Otherwise
		// nothing runs or changes.
		if (client.field_1724 == null || client.field_1687 == null || client.method_1576() == null || !client.method_1542()
			|| !client.field_1697.getName().equals("run-utility-audit")
			|| !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;

		try {
			if (stage < 0) {
				// Setup waits until no screen is open.
				if (client.field_1755 != null) return;
				original = ZaltaRelClient.config();
				cfg = BubblesConfig.defaults();
				// Disables every feature and records every binding. A null binding is logged as a
				// failure, then key.method_1428 throws and the catch ends the audit.
				for (VisualFeature f : VisualFeature.values()) {
					cfg.module(f).enabled = false;
					class_304 key = FeatureBindings.key(f);
					check(key != null, "Registered binding: " + f);
					oldKeys.put(f, class_3675.method_15981(key.method_1428()));
				}
				cfg.itemSwap.enabled = cfg.elytraSwap.enabled = true;
				cfg.playerCard.enabled = true;
				cfg.general.menuShatter = false;
				cfg.general.dragHudInChat = true;
				oldPause = client.field_1690.field_1837;
				// The previous value is saved in oldPause and restored in finish.
				client.field_1690.field_1837 = false;
				ZaltaRelClient.previewConfig(cfg);
				started = System.nanoTime();
				fixture(client);
				next();
				return;
			}

			// Seconds since the stage began; for example, 700,000,000 ns gives 0.70.
			double age = (System.nanoTime() - entered) * 1e-9;
			// The overall timeout is checked before the per-stage wait, so a stalled stage still
			// ends the audit.
			if ((System.nanoTime() - started) * 1e-9 > 100) {
				failures.add("Timeout at stage " + stage);
				finish(client);
				return;
			}
			// Progress pauses while method_18506 is non-null, and every stage waits at least 0.70
			// s.
			if (client.method_18506() != null || age < .70) return;

			switch (stage) {
				case 0 -> {
					stableHands(client);
					check(InventorySwaps.activate(client, VisualFeature.ITEM_SWAP), "ItemSwap dispatches an inventory transaction");
					next();
				}
				case 1 -> {
					// The first ItemSwap should move the slot-10 shield to the offhand on both
					// client and server.
					check(client.field_1724.method_6079().method_31574(class_1802.field_8255)
						&& serverHas(client, class_1304.field_6171, class_1802.field_8255), "Client and server equipped the shield");
					check(InventorySwaps.activate(client, VisualFeature.ITEM_SWAP), "Second ItemSwap activates");
					next();
				}
				case 2 -> {
					check(client.field_1724.method_6079().method_31574(class_1802.field_8288)
						&& serverHas(client, class_1304.field_6171, class_1802.field_8288), "Second press equips the totem on client and server");
					// After the second swap, the shield should sit in slot 11, where the totem
					// was.
					check(client.field_1724.method_31548().method_5438(11).method_31574(class_1802.field_8255), "Previous offhand item is retained in inventory");
					check(InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "ElytraSwap activates with occupied inventory slots");
					next();
				}
				case 3 -> {
					check(client.field_1724.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833)
						&& serverHas(client, class_1304.field_6174, class_1802.field_8833), "Client and server equipped the elytra");
					// The chestplate should move to slot 12, and the cursor must end up empty.
					check(client.field_1724.method_31548().method_5438(12).method_31574(class_1802.field_8058)
						&& client.field_1724.field_7498.method_34255().method_7960(), "Chestplate retained; cursor is empty after swap");
					check(InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "Reverse ElytraSwap activates");
					next();
				}
				case 4 -> {
					check(serverHas(client, class_1304.field_6174, class_1802.field_8058)
						&& client.field_1724.method_31548().method_5438(12).method_31574(class_1802.field_8833), "Reverse swap restores the chestplate and retains elytra");
					// Selects an item choice that the check expects to be absent, so activation
					// must return false and leave the totem in place.
					cfg.swaps.first = BubblesConfig.SwapOptions.ItemChoice.PEARL;
					check(!InventorySwaps.activate(client, VisualFeature.ITEM_SWAP) && client.field_1724.method_6079().method_31574(class_1802.field_8288),
						"Missing item leaves the offhand unchanged");

					class_3675.class_306 key = class_3675.class_307.field_1668.method_1447(297);
					FeatureBindings.bind(VisualFeature.FREE_LOOK, key);
					// Action 1 is the initial press. The later call with action 2 must not toggle
					// again, and neither must a press while a class_408 screen is open.
					check(FeatureBindings.input(key.method_1441(), 1), "Feature key event is handled");
					FeatureBindings.tick(client);
					check(cfg.freeLook.enabled, "Feature key enables free look");
					check(Files.readString(client.field_1697.toPath().resolve("options.txt"))
						.contains("key.zaltarel.module.free_look:key.keyboard.f8"), "Feature bind persists in Minecraft options");
					FeatureBindings.input(key.method_1441(), 2);
					FeatureBindings.tick(client);
					check(cfg.freeLook.enabled, "Key repeat never toggles a feature repeatedly");
					client.method_1507(new class_408("", false));
					FeatureBindings.input(key.method_1441(), 1);
					FeatureBindings.tick(client);
					check(cfg.freeLook.enabled, "Typing in chat does not toggle modules");
					next();
				}
				case 5 -> {
					beforeDrag = ChatHudEditor.snapshot().get(VisualFeature.PLAYER_CARD);
					check(beforeDrag != null, "Player card is available to drag without a target");
					if (beforeDrag != null) {
						// Grabs 10 px inside the card, moves to 35 left and 45 below its old
						// origin, then releases. Stage 6 expects a smaller x and a larger y.
						check(ChatHudEditor.press(beforeDrag.x() + 10, beforeDrag.y() + 10), "Chat accepts player-card drag");
						ChatHudEditor.move(beforeDrag.x() - 35, beforeDrag.y() + 45, client.method_22683().method_4486(), client.method_22683().method_4502());
						ChatHudEditor.release();
					}
					next();
				}
				case 6 -> {
					ChatHudEditor.Bounds after = ChatHudEditor.snapshot().get(VisualFeature.PLAYER_CARD);
					check(after != null && beforeDrag != null && after.x() < beforeDrag.x() && after.y() > beforeDrag.y(),
						"Player-card render follows its saved drag position");
					check(BubblesHomeScreen.hasHudPosition(VisualFeature.PLAYER_CARD) && !BubblesHomeScreen.hasHudPosition(VisualFeature.CUSTOM_HOTBAR),
						"Card has layout controls; hotbar stays locked");
					shot(client, "card-chat");
					BubblesHomeScreen home = new BubblesHomeScreen(null);
					home.selectFeature(VisualFeature.FREE_LOOK);
					// rememberedTab is read from a screen that has only had a feature selected,
					// before it is shown.
					check(home.rememberedTab().equals("UTILITIES"), "Free Look lives in Utilities");
					client.method_1507(home);
					next();
				}
				case 7 -> {
					shot(client, "free-look");
					client.method_1507(null);
					// Four visible rows plus five extra enabled features give the list something
					// to scroll.
					cfg.moduleList.enabled = true;
					cfg.moduleListOptions.visibleRows = 4;
					cfg.moduleListOptions.scrollSpeed = 60;
					for (VisualFeature f : new VisualFeature[]{VisualFeature.NO_FIRE, VisualFeature.NO_NAUSEA_OVERLAY,
						VisualFeature.NO_PORTAL_OVERLAY, VisualFeature.CONTAINER_PREVIEW, VisualFeature.HEALTH_LABELS}) cfg.module(f).enabled = true;
					next();
				}
				case 8 -> {
					// Stage 9 waits 1.40 s after stage 8's sample, so the offset must grow across
					// that gap.
					if (age < 1.10) return;
					firstOffset = ((Number) field(ZaltaRelClient.modules().get(VisualFeature.MODULE_LIST), "offset")).doubleValue();
					next();
				}
				case 9 -> {
					if (age < 1.40) return;
					double offset = ((Number) field(ZaltaRelClient.modules().get(VisualFeature.MODULE_LIST), "offset")).doubleValue();
					check(offset > firstOffset, "Long module list visibly scrolls over time");
					shot(client, "module-list");
					cfg.noFire.enabled = false;
					next();
				}
				case 10 -> {
					// Each blocking condition is applied alone and undone before the next, so only
					// one precondition fails each attempt.
					client.field_1724.field_7498.method_34254(new class_1799(class_1802.field_20391));
					check(!InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "A busy cursor prevents swapping");
					client.field_1724.field_7498.method_34254(class_1799.field_8037);
					client.method_1507(new class_408("", false));
					check(!InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "A screen prevents inventory actions");
					client.method_1507(null);
					cfg.elytraSwap.enabled = false;
					check(!InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "Disabled swap cannot change inventory");
					cfg.elytraSwap.enabled = true;
					// Refills slot 10 on the server; stage 11 verifies from the client side that
					// no storage slot is empty.
					client.method_1576().execute(() -> {
						class_3222 player = client.method_1576().method_3760().method_14566("BVUtilityQA");
						player.method_31548().method_5447(10, new class_1799(class_1802.field_20391, 64));
						player.field_7512.method_7623();
					});
					next();
				}
				case 11 -> {
					boolean full = true;
					for (int i = 0; i < 36; i++) {
						if (client.field_1724.method_31548().method_5438(i).method_7960()) full = false;
					}
					check(full, "Full-inventory fixture has no empty storage slots");
					check(InventorySwaps.activate(client, VisualFeature.ELYTRA_SWAP), "ElytraSwap accepts completely full storage");
					next();
				}
				case 12 -> {
					check(serverHas(client, class_1304.field_6174, class_1802.field_8833)
						&& client.field_1724.method_31548().method_5438(12).method_31574(class_1802.field_8058)
						&& client.field_1724.field_7498.method_34255().method_7960(), "Full-inventory swap retains both items on the server");
					check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "No module runtime failures during the audit");
					finish(client);
				}
			}
		} catch (Throwable error) {
			failures.add("Stage " + stage + ": " + error);
			error.printStackTrace();
			finish(client);
		}
	}

	private static void finish(class_310 client) {
		// Set first so the audit never runs again, even if writing the report fails.
		complete = true;
		try {
			// Relative path, resolved against the working directory and not the run directory.
			Path output = Path.of("audit/utility-1143-runtime.json");
			Files.createDirectories(output.getParent());
			Files.writeString(output, new GsonBuilder().setPrettyPrinting().create().toJson(Map.of(
				"passed", passed,
				"failures", failures,
				"scope", "Isolated Minecraft world; real render transforms, inventory packets, bind dispatch and chat drag."
			)));
			for (Map.Entry<VisualFeature, class_3675.class_306> entry : oldKeys.entrySet()) {
				FeatureBindings.bind(entry.getKey(), entry.getValue());
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
		// original is null only when setup never ran, so there is no captured config or pause
		// option to restore.
		if (original != null) {
			ZaltaRelClient.previewConfig(original);
			ZaltaRelClient.saveConfig();
			client.field_1690.field_1837 = oldPause;
		}
		client.method_1592();
	}
}
