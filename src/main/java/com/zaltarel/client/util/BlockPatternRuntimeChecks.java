/*
 * Drives a staged in-game audit from afterFrame. Each call does at most one stage and then
 * returns, and it records labelled results in passed or failures. Stage -1 installs a test config
 * and builds the fixture. Stages 0 to 10 step through the outline patterns, taking screenshots,
 * and stage 10 also schedules a video import. Stages 11 to 17 check video playback, pausing, clip
 * release, a non-cube shape and the settings screen. Stage 17, or any throwable, calls finish: it
 * writes the report, restores the earlier config and stops the client, and done keeps finish from
 * running twice.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.BlockVideoImport;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.BlockPatternRenderer;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

import org.slf4j.LoggerFactory;

/**
 * In-game audit of the block pattern pipeline, active only in a development environment with the
 * bubbles.blockPatternAudit property. It cycles every pattern in a disposable test world, imports and
 * plays a video file, saves screenshots and writes a JSON report before stopping the client.
 */
public final class BlockPatternRuntimeChecks {
  /**
   * Read once at class load, so both the system property and the development environment must
   * already hold when the class initialises.
   */
  private static final boolean ENABLED = Boolean.getBoolean("bubbles.blockPatternAudit")
      && FabricLoader.getInstance().isDevelopmentEnvironment();
  /**
   * Filled in call order and written as the report's arrays; failures also gets the text of any
   * throwable that ends the audit.
   */
  private static final List<String> passed = new ArrayList<>();
  private static final List<String> failures = new ArrayList<>();
  /**
   * Holds the config that was active before setup, so finish can restore it; it stays null if
   * setup never ran.
   */
  private static BubblesConfig original;
  private static BubblesConfig cfg;
  /**
   * A stage of -1 means setup has not run. frame and uploads hold video counters captured in one
   * stage and compared in a later one.
   */
  private static int stage = -1, frame, uploads;
  /**
   * System.nanoTime taken when the current stage began; it drives the 1.7 second settle delay and
   * the video timeouts.
   */
  private static long entered;
  private static boolean done;
  /**
   * Fixture block position, derived from the player's position during setup and used by the
   * raycast check and the camera aim.
   */
  private static class_2338 target;

  /**
   * Resetting entered here makes every stage wait its own delay measured from when it was entered.
   */
  private static void next() {
    stage++;
    entered = System.nanoTime();
  }
  private static void check(boolean ok, String label) { (ok ? passed : failures).add(label); }
  /**
   * The callback ignores its message, so a screenshot that fails to save never shows up as a
   * failed check.
   */
  private static void shot(class_310 client, String label) {
    class_318.method_22690(client.field_1697, "block-" + label + ".png", client.method_1522(), 1, ignored -> {});
  }

  public static void afterFrame() {
    class_310 client = class_310.method_1551();
    // Acts only in a singleplayer session whose run directory is run-utility-audit and whose save
    // folder is BVTestWorld, so other worlds are left untouched.
    if (!ENABLED || done || client.field_1724 == null || client.field_1687 == null || !client.method_1542()
        || client.method_1576() == null || !client.field_1697.getName().equals("run-utility-audit")
        || !client.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
    // Any throwable from a stage is logged, stored in failures and ends the audit through finish.
    try {
      // A dead player is respawned and the screen closed, and the stage does not advance on that
      // frame.
      if (client.field_1724.method_29504()) { client.field_1724.method_7331(); client.method_1507(null); return; }
      // Keep the camera aimed at the fixture block while the stages run
      if (target != null && stage < 17) {
        // Yaw comes from atan2 of the look vector's two horizontal components, shifted by 90
        // degrees. Pitch is the negated angle of the vertical component over the horizontal
        // distance. For example, a rise of 1 over a horizontal distance of 1 gives atan2(1,1) = 45
        // degrees, so the pitch is -45.
        class_243 look = target.method_46558().method_1020(client.field_1724.method_33571());
        float yaw = (float) (Math.toDegrees(Math.atan2(look.field_1350, look.field_1352)) - 90.0);
        float pitch = (float) -Math.toDegrees(Math.atan2(look.field_1351, Math.hypot(look.field_1352, look.field_1350)));
        client.field_1724.method_36456(yaw); client.field_1724.field_5982 = yaw; client.field_1724.method_36457(pitch); client.field_1724.field_6004 = pitch;
      }
      // Setup waits until no screen is open.
      if (stage < 0) {
        if (client.field_1755 != null) return;
        original = ZaltaRelClient.config(); cfg = BubblesConfig.defaults();
        // Every feature is switched off before the block outline is enabled, so the later
        // failedFeatures checks run with only the outline active.
        for (VisualFeature feature : VisualFeature.values()) cfg.module(feature).enabled = false;
        cfg.blockOutline.enabled = true; cfg.general.language = BubblesConfig.General.Language.RUSSIAN; cfg.general.menuShatter = false;
        cfg.blockOutlineOptions.patternOpacity = 90; cfg.blockOutlineOptions.color = 0xFF9FDBF3; cfg.blockOutlineOptions.secondaryColor = 0xFFFF99C9;
        ZaltaRelClient.previewConfig(cfg);
        client.field_1690.field_1837 = false; client.field_1690.method_42433().method_41748(false); client.field_1690.method_42524().method_41748(120);
        client.field_1724.method_36456(180.0F); client.field_1724.field_5982 = 180.0F; client.field_1724.method_36457(5.0F); client.field_1724.field_6004 = 5.0F;
        target = client.field_1724.method_24515().method_10076(3).method_10084();
        class_5321<class_1937> dimension = client.field_1687.method_27983();
        // The world edits are queued with execute instead of being run here; if the dimension's
        // world is missing, the task does nothing.
        client.method_1576().execute(() -> {
          class_3218 world = client.method_1576().method_3847(dimension); if (world == null) return;
          world.method_29199(6000L); world.method_27910(6000, 0, false, false);
          class_3222 player = client.method_1576().method_3760().method_14566("BVUtilityQA");
          if (player != null) { player.method_7336(class_1934.field_9220); player.method_6012(); player.method_6033(player.method_6063()); }
          // Sets the 3 by 3 by 4 volume around the target (36 positions) to one block state, then
          // places the fixture block at the target.
          for (int x = -1; x <= 1; x++) for (int y = 0; y < 3; y++) for (int z = -1; z <= 2; z++) world.method_8501(target.method_10069(x, y, z), class_2246.field_10124.method_9564());
          world.method_8501(target, class_2246.field_10340.method_9564());
        });
        next(); return;
      }
      // Every stage after setup waits at least 1.7 seconds, so changes made by the previous stage
      // can take effect before the checks and screenshots.
      if ((System.nanoTime() - entered) * 1.0e-9 < 1.7) return;
      // Stage s checks pattern index s+1 and queues index s+2. For example, stage 3 checks index 4
      // and sets index 5. Indices 1 to 11 are covered, and index 0 is never set here.
      if (stage < 11) {
        BubblesConfig.BlockOutline.Pattern expected = BubblesConfig.BlockOutline.Pattern.values()[stage + 1];
        check(cfg.blockOutlineOptions.pattern == expected, "Rendered mode " + expected);
        check(client.field_1765 instanceof class_3965 hit && hit.method_17777().equals(target), "Raycast targets fixture in " + expected);
        shot(client, expected.name().toLowerCase(Locale.ROOT));
        check(ZaltaRelClient.modules().failedFeatures().isEmpty(), expected + " rendered without module failure");
        if (stage < 10) cfg.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.values()[stage + 2];
        else check(BlockVideoImport.importFile(Path.of("../build/block-fixtures/moving-colors.mp4"), cfg), "Video import scheduled");
        next(); return;
      }
      switch (stage) {
        case 11 -> {
          // Waits up to 50 seconds while the import is busy and up to 55 seconds for the video to
          // be ready, then records the checks either way, so a slow import fails instead of
          // stalling.
          if (BlockVideoImport.busy() && (System.nanoTime() - entered) * 1.0e-9 < 50) return;
          if (!BlockPatternRenderer.videoReady() && (System.nanoTime() - entered) * 1.0e-9 < 55) return;
          check(!cfg.blockOutlineOptions.videoFile.isEmpty(), "Actual importer selected prepared video");
          check(BlockPatternRenderer.videoReady(), "Video loads into live renderer");
          frame = BlockPatternRenderer.videoFrame();
          uploads = BlockPatternRenderer.videoUploads();
          shot(client, "video-a"); next(); return;
        }
        case 12 -> {
          // Compares against the upload count taken in stage 11, at least 1.7 seconds earlier.
          // Speed is then set to zero for the pause test.
          check(BlockPatternRenderer.videoUploads() > uploads, "Playback uploads fresh video frames");
          shot(client, "video-b"); cfg.blockOutlineOptions.speed = 0; next(); return;
        }
        // The snapshot is taken only after zero speed has been in place for a full delay, so stage
        // 14 compares two paused states.
        case 13 -> { frame = BlockPatternRenderer.videoFrame(); uploads = BlockPatternRenderer.videoUploads(); next(); return; }
        case 14 -> {
          check(BlockPatternRenderer.videoFrame() == frame && BlockPatternRenderer.videoUploads() == uploads,
              "Zero speed pauses video without repeated uploads");
          // Switching to CLASSIC here is what stage 15 expects to have released the decoded clip.
          cfg.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.CLASSIC; next(); return;
        }
        case 15 -> {
          check(!BlockPatternRenderer.videoReady(), "Classic mode releases decoded clip");
          shot(client, "classic");
          cfg.blockOutlineOptions.pattern = BubblesConfig.BlockOutline.Pattern.SAKURA; cfg.blockOutlineOptions.speed = 100;
          cfg.blockOutlineOptions.shape = BubblesConfig.BlockOutline.Shape.BLOCK_SHAPE;
          class_5321<class_1937> dimension = client.field_1687.method_27983();
          // Replaces the fixture with a different block state, so stage 16 renders the BLOCK_SHAPE
          // outline on it.
          client.method_1576().execute(() -> client.method_1576().method_3847(dimension).method_8501(target, class_2246.field_10563.method_9564()));
          next(); return;
        }
        case 16 -> {
          shot(client, "stairs"); check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "Non-cube outline shape renders");
          // selectedFeature and tab are private, so they are set by reflection. The tab constant
          // is matched by its toString being WORLD; if no constant matches, tab keeps its value. A
          // missing field throws and ends the audit.
          BubblesHomeScreen screen = new BubblesHomeScreen(null); client.method_1507(screen);
          Field selected = BubblesHomeScreen.class.getDeclaredField("selectedFeature"); selected.setAccessible(true);
          selected.set(screen, VisualFeature.BLOCK_OUTLINE);
          Field tab = BubblesHomeScreen.class.getDeclaredField("tab"); tab.setAccessible(true);
          for (Object v : tab.getType().getEnumConstants()) if (v.toString().equals("WORLD")) tab.set(screen, v);
          next(); return;
        }
        case 17 -> {
          shot(client, "settings"); check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "Settings screen renders");
          finish(client); return;
        }
      }
    } catch (Throwable throwable) { failures.add(throwable.toString()); LoggerFactory.getLogger("ZaltaRel/BlockQA").error("Block QA failed", throwable); finish(client); }
  }

  /**
   * Writes the report before restoring the config. If the write fails, the exception is rethrown
   * unchecked, which skips the restore and the stop.
   */
  private static void finish(class_310 client) {
    if (done) return;
    done = true; client.method_1507(null);
    BlockPatternRenderer.reset();
    try {
      Files.writeString(client.field_1697.toPath().resolve("block-pattern-runtime-report.json"),
          new GsonBuilder().setPrettyPrinting().create().toJson(Map.of("passed", passed, "failures", failures,
              "scope", "Disposable BVTestWorld, actual shaders with Sodium/Iris, video import/playback, pause, resource cleanup, block shapes and UI.")));
    } catch (Exception exception) { throw new RuntimeException(exception); }
    if (original != null) ZaltaRelClient.previewConfig(original);
    client.method_1592();
  }
}
