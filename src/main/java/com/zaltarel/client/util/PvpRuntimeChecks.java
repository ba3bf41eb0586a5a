/*
 * Runs a scripted, frame-by-frame in-game audit of the PvP HUD, the menu, the particle-image
 * import and the key bindings. It is active only in a development environment with the
 * bubbles.pvpAudit system property set. afterFrame is called every frame: a one-time setup copies
 * the live config, turns on only PvpHudVisual.FEATURES and queues fixture commands, then a stage
 * counter walks a switch whose cases assert through check and advance with next. The stages share
 * static state: the stage number, the entry time used as a per-stage delay, the check count and
 * the failure list. finish writes pvp-runtime-report.json, restores the original config and calls
 * method_1592 once, guarded by complete.
 */
package com.zaltarel.client.util;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.AssetTextureManager;
import com.zaltarel.client.asset.ParticleImageImport;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesHomeScreen;
import com.zaltarel.client.gui.EmoteWheelScreen;
import com.zaltarel.client.gui.ParticlePngScreen;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.visual.HitParticlesVisual;
import com.zaltarel.client.module.visual.PvpHudVisual;
import com.zaltarel.client.render.MenuShatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1452;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_5218;
import net.minecraft.class_746;

import org.slf4j.LoggerFactory;

public final class PvpRuntimeChecks {
    /**
     * Computed once when the class loads, so setting the property later has no effect.
     */
    private static final boolean ENABLED = FabricLoader.getInstance().isDevelopmentEnvironment() && Boolean.getBoolean("bubbles.pvpAudit");
    /**
     * Holds failed check labels, fixture command errors, the timeout entry and caught exceptions;
     * all of them go into the report.
     */
    private static final List<String> failures = new ArrayList<>();
    /**
     * The live config captured at setup; finish restores and saves it, while the stages mutate and
     * preview only the copy in config.
     */
    private static BubblesConfig original;
    private static BubblesConfig config;
    private static BubblesHomeScreen home;
    /**
     * -1 means setup has not run yet; the setup's next() makes it 0, and each case moves it one
     * higher, through 15.
     */
    private static int stage = -1;
    private static int checks;
    private static int frames;
    /**
     * nanoTime of the last next(); a stage runs only once enough time has passed since this value.
     */
    private static long entered;
    /**
     * Set at the end of setup; it bounds the whole run to 420 seconds and dates the module report
     * freshness check.
     */
    private static long started;
    private static boolean complete;
    private static String attackKey;
    private static String pngPath;
    private static Path fixture;

    /**
     * Counts every assertion, passed or failed, so the report's checks value is the assertion
     * total, while failures can also hold non-assertion errors.
     */
    private static void check(boolean value, String label) {
        checks++;
        if (!value) {
            failures.add(label);
            LoggerFactory.getLogger("ZaltaRel/QA").warn("PvP assertion: {}", label);
        }
    }

    /**
     * Resetting entered here is what makes every stage wait its delay before it runs.
     */
    private static void next() {
        stage++;
        entered = System.nanoTime();
    }

    /**
     * If the registered module is not a PvpHudVisual, the cast throws and afterFrame's catch
     * records it and finishes.
     */
    private static PvpHudVisual hud(VisualFeature feature) {
        return (PvpHudVisual) ZaltaRelClient.modules().get(feature);
    }

    /**
     * Posts the command to s.execute, so it runs later on that executor, not inside this call; a
     * stage sees its effect only after the next stage delay. A thrown error becomes a "Fixture:"
     * failure, except the "No blocks were filled" message, which is ignored.
     */
    private static void command(String text) {
        class_1132 s = class_310.method_1551().method_1576();
        s.execute(() -> {
            try { s.method_3734().method_9235().execute(text, s.method_3739().method_9217()); }
            catch (Exception e) { if (!"No blocks were filled".equals(e.getMessage())) failures.add("Fixture: " + e); }
        });
    }

    /**
     * Deferred the same way; when no player named BVUtilityQA is found, nothing happens.
     */
    private static void clearEffects() {
        class_1132 s = class_310.method_1551().method_1576();
        s.execute(() -> { class_3222 p = s.method_3760().method_14566("BVUtilityQA"); if (p != null) p.method_6012(); });
    }

    /**
     * Returns at once unless the audit is enabled and unfinished, the directory field_1697 is
     * named run-utility-audit, method_1542 is true and the needed objects are non-null, so any
     * other run is untouched.
     */
    public static void afterFrame() {
        if (!ENABLED || complete) return;
        class_310 c = class_310.method_1551();
        if (!c.field_1697.getName().equals("run-utility-audit") || !c.method_1542() || c.method_1576() == null || c.field_1724 == null || c.field_1687 == null) return;
        // normalize drops "." segments, so a path such as .../BVTestWorld/. still yields the file
        // name BVTestWorld.
        if (!c.method_1576().method_27050(class_5218.field_24188).normalize().getFileName().toString().equals("BVTestWorld")) return;
        try {
            if (stage < 0) {
                // While method_29504 is true, frames 60, 120, 180 and so on call method_7331 and
                // clear the screen; setup waits until it is false.
                if (c.field_1724.method_29504()) {
                    if (++frames % 60 == 0) { c.field_1724.method_7331(); c.method_1507(null); }
                    return;
                }
                class_3222 serverPlayer = c.method_1576().method_3760().method_14566("BVUtilityQA");
                // Setup needs the named server player in the required state, no open screen and
                // frames at 80 or more; frames keeps counting from the loop above.
                if (serverPlayer == null || !serverPlayer.field_13987.method_76685() || serverPlayer.method_14208() || c.field_1755 != null || ++frames < 80) return;
                original = ZaltaRelClient.config();
                // A Gson round trip builds new objects, so edits to config leave original intact
                // for finish.
                config = new Gson().fromJson(new Gson().toJson(original), BubblesConfig.class);
                // Every feature is switched off first, then only PvpHudVisual.FEATURES are
                // switched back on at their default x and y with scale 1.
                for (VisualFeature f : VisualFeature.values()) config.module(f).enabled = false;
                config.masterEnabled = true; config.general.smoothUi = true; config.general.menuShatter = true; config.general.menuCloseMs = 650;
                // The language is forced to RUSSIAN because stage 0 matches the HUD's Russian
                // text.
                config.pvp.critOnlyTarget = false; config.general.language = BubblesConfig.General.Language.RUSSIAN; config.pvp.exchangeSeconds = 30;
                BubblesConfig defaults = BubblesConfig.defaults();
                for (VisualFeature f : PvpHudVisual.FEATURES) {
                    var setting = config.module(f); setting.enabled = true; setting.x = defaults.module(f).x; setting.y = defaults.module(f).y; setting.scale = 1f;
                }
                c.field_1690.field_1842 = false; c.field_1690.field_1837 = false;
                // attackKey is compared in stage 13 to show that the emote key handling left this
                // binding as it was.
                ZaltaRelClient.previewConfig(config); attackKey = c.field_1690.field_1886.method_1428();
                // The queued fixture sets the game mode, teleports to 8 200 8, puts a shield in
                // the offhand, gives two totems and adds weakness. It also summons a NoAI pig
                // tagged bv_pvp_source at 10 200 10, which target() and the damage commands find.
                command("gamemode survival BVUtilityQA");
                command("tp BVUtilityQA 8 200 8 0 20");
                command("item replace entity BVUtilityQA weapon.offhand with minecraft:shield");
                command("give BVUtilityQA minecraft:totem_of_undying 2");
                clearEffects(); command("effect give BVUtilityQA minecraft:weakness 120 1 true");
                command("summon minecraft:pig 10 200 10 {NoAI:1b,Tags:[\"bv_pvp_source\"]}");
                c.method_1576().execute(() -> { class_3222 p = c.method_1576().method_3760().method_14566("BVUtilityQA"); p.method_6033(6f); p.method_6073(0f); p.method_7344().method_7580(18); });
                started = System.nanoTime(); next(); return;
            }
            // Seconds spent in the current stage.
            double age = (System.nanoTime() - entered) / 1_000_000_000D;
            if ((System.nanoTime() - started) / 1_000_000_000D > 420) { failures.add("Timeout at stage " + stage); finish(c); return; }
            // Stages wait 1.4 s, but stage 7 waits only 0.22 s. With menuCloseMs 650, the
            // screenshot in stage 7 lands mid-animation, and stage 8, 1.4 s later, expects the
            // shards gone. A non-null method_18506 postpones every stage.
            if (c.method_18506() != null || age < (stage == 7 ? .22D : 1.4D)) return;
            switch (stage) {
                case 0 -> {
                    check(hud(VisualFeature.TOTEM_GUARD).visible(), "Server low HP without held totem warns");
                    check(hud(VisualFeature.SHIELD_STATUS).visible(), "Equipped server shield is visible");
                    check(hud(VisualFeature.DEBUFF_ALERT).visible(), "Server weakness produces negative effect warning");
                    class_746 p = c.field_1724; boolean ground = p.method_24828(), sprint = p.method_5624(); double fall = p.field_6017;
                    // tick recomputes cachedLines after each change; without it, the assertions
                    // would read stale text.
                    p.method_24830(false); p.method_5728(false); p.field_6017 = 1D; hud(VisualFeature.CRIT_READY).tick(c, config);
                    check(hud(VisualFeature.CRIT_READY).cachedLines().contains("Крит готов"), "Descending and charged permits critical");
                    p.method_5728(true); hud(VisualFeature.CRIT_READY).tick(c, config);
                    check(hud(VisualFeature.CRIT_READY).cachedLines().stream().anyMatch(l -> l.contains("Спринт")), "Sprint prevents critical");
                    p.method_24830(ground); p.method_5728(sprint); p.field_6017 = fall;
                    // Puts an 80 cooldown on the offhand shield, then ticks so SHIELD_STATUS
                    // rebuilds its lines before the text check.
                    class_1799 shield = p.method_6079(); p.method_7357().method_62835(shield, 80);
                    hud(VisualFeature.SHIELD_STATUS).tick(c, config);
                    check(hud(VisualFeature.SHIELD_STATUS).cachedLines().stream().anyMatch(l -> l.contains("отключён")), "Client-known shield disable cooldown is used");
                    next();
                }
                case 1 -> {
                    class_1309 target = target(c); check(target != null, "Server fixture target exists");
                    // Calling onAttack directly checks that intent alone leaves outgoing at 0; the
                    // counted hit comes from the damage command, checked in stage 2 after the
                    // wait.
                    if (target != null) ZaltaRelClient.modules().onAttack(c, c.field_1724, class_1268.field_5808, target, config);
                    check(hud(VisualFeature.HIT_EXCHANGE).outgoing() == 0, "Attack intent is not counted as a hit");
                    command("damage @e[tag=bv_pvp_source,limit=1] 2 minecraft:player_attack by BVUtilityQA"); next();
                }
                case 2 -> { check(hud(VisualFeature.HIT_EXCHANGE).outgoing() == 1, "Server-confirmed hit counted exactly once"); check(hud(VisualFeature.HIT_EXCHANGE).combo() == 1, "Confirmed hit starts combo");
                    // The pig now damages the player; stage 3 expects incoming 1 and combo reset
                    // to 0.
                    command("damage BVUtilityQA 1 minecraft:mob_attack by @e[tag=bv_pvp_source,limit=1]"); next(); }
                case 3 -> { check(hud(VisualFeature.HIT_EXCHANGE).incoming() == 1, "Incoming server hit counted once"); check(hud(VisualFeature.HIT_EXCHANGE).combo() == 0, "Incoming damage interrupts combo"); shot(c, "1120-pvp-hud.png");
                    // Swapping the shield for a totem in the offhand should hide the TOTEM_GUARD
                    // warning in stage 4.
                    command("item replace entity BVUtilityQA weapon.offhand with minecraft:totem_of_undying"); next(); }
                // set writes private fields by reflection; "PVP" becomes an enum constant when tab
                // is an enum. Scroll values 96 and 120 are checked in stages 5 and 8.
                case 4 -> { check(!hud(VisualFeature.TOTEM_GUARD).visible(), "Held totem clears warning"); home = new BubblesHomeScreen(null); set(home, "tab", "PVP"); set(home, "selectedFeature", VisualFeature.HIT_PARTICLES); set(home, "moduleScroll", 96); set(home, "settingsScroll", 120); c.method_1507(home); next(); }
                case 5 -> { shot(c, "1120-pvp-menu.png"); check(home.rememberedListScroll() == 96 && home.rememberedDetailsScroll() == 120, "Menu renders requested scroll positions"); next(); }
                case 6 -> { home.method_25419(); check(c.field_1755 == null, "Closing returns game input immediately"); check(MenuShatter.active(), "GPU close snapshot exists"); next(); }
                case 7 -> { shot(c, "1120-shatter.png"); check(MenuShatter.active(), "Shards remain visible during animation"); next(); }
                // A fresh BubblesHomeScreen still reports the earlier tab, feature and both
                // scrolls, so that state outlives the screen instance.
                case 8 -> { check(!MenuShatter.active(), "Snapshot released when animation ends"); home = new BubblesHomeScreen(null); c.method_1507(home); check(home.rememberedTab().equals("PVP") && home.rememberedFeature() == VisualFeature.HIT_PARTICLES, "Tab and selected feature survive reopening"); check(home.rememberedListScroll() == 96 && home.rememberedDetailsScroll() == 120, "Both scroll positions survive reopening");
                    var picker = new ParticlePngScreen(home); var folder = c.field_1697.toPath().resolve("pvp-png-fixtures"); Files.createDirectories(folder); set(picker, "folder", folder); c.method_1507(picker); next(); }
                // The fixture is a 4096x1024 ARGB image; stage 10 expects a 256x256 texture, so
                // the wide source must be normalized. busy() must be true right after the import
                // call, meaning decoding was not done synchronously.
                case 9 -> { shot(c, "1120-png-picker.png"); c.field_1755.method_25419(); check(home.rememberedDetailsScroll() == 120, "Child screen return preserves settings scroll"); fixture = c.field_1697.toPath().resolve("pvp-png-fixtures/test-particle-wide.png"); var image = new BufferedImage(4096, 1024, BufferedImage.TYPE_INT_ARGB); Graphics2D g = image.createGraphics(); g.setColor(new Color(120, 240, 190, 230)); g.fillOval(0,0,4096,1024); g.dispose(); ImageIO.write(image, "PNG", fixture.toFile()); image.flush();
                    check(ParticleImageImport.importFile(fixture, config), "PNG import accepted"); check(ParticleImageImport.busy(), "PNG decode is asynchronous"); next(); }
                // While the import is busy, this returns without next(), so the stage runs again
                // on each later frame until decoding ends.
                case 10 -> { if (ParticleImageImport.busy()) return; check(config.effects.useCustomParticleImage && config.effects.customHitParticles && !config.effects.vanillaHitParticles, "PNG selects replacement mode");
                    // pngPath is kept for stage 13. A lifetime of 120 ticks keeps the spawned
                    // particles alive past the 1.4 s wait before stage 11.
                    Optional<AssetTextureManager.LoadedTexture> texture = AssetTextureManager.get(AssetTextureManager.Slot.PARTICLE, config); check(texture.isPresent() && texture.get().width() == 256 && texture.get().height() == 256, "Normalized PNG reaches real GPU texture"); pngPath = config.assets.customParticleFile; c.method_1507(null); var particles = (HitParticlesVisual) ZaltaRelClient.modules().get(VisualFeature.HIT_PARTICLES); config.effects.customParticleLifetimeTicks = 120; particles.onAttack(c, c.field_1724, class_1268.field_5808, target(c), config); check(particles.activeCustomCount() > 0, "PNG particles spawn in the world"); next(); }
                case 11 -> { shot(c, "1120-png-particles.png"); HitParticlesVisual particles = (HitParticlesVisual) ZaltaRelClient.modules().get(VisualFeature.HIT_PARTICLES); check(particles.activeCustomCount() > 0, "PNG particles survive world rendering");
                    // Turning the image mode off and ticking must drop the existing custom
                    // particles; it is then turned back on and the picker reopens on the fixture
                    // folder.
                    config.effects.useCustomParticleImage = false; particles.tick(c, config); check(particles.activeCustomCount() == 0, "Switching away from PNG clears old particles");
                    config.effects.useCustomParticleImage = true; var picker = new ParticlePngScreen(home); set(picker, "folder", fixture.getParent()); c.method_1507(picker); next(); }
                // A text file named .png should fail to import; stage 13 waits for the import to
                // end, then expects customParticleFile to equal pngPath.
                case 12 -> { shot(c, "1120-png-preview.png"); var bad = c.field_1697.toPath().resolve("test-invalid.png"); Files.writeString(bad, "bad PNG"); ParticleImageImport.importFile(bad, config); next(); }
                // input with action 1 stands for a key press, and tick must turn it into an open
                // EmoteWheelScreen.
                case 13 -> { if (ParticleImageImport.busy()) return; check(pngPath.equals(config.assets.customParticleFile), "Failed import preserves existing PNG"); c.method_1507(null); class_304 key = ActionBindings.key(ActionBindings.Action.EMOTES); check(!key.method_1415(), "Emote wheel has a default key"); ActionBindings.input(key.method_1428(), 1); ActionBindings.tick(c); check(c.field_1755 instanceof EmoteWheelScreen, "Assigned key opens radial emote menu"); check(c.field_1690.field_1886.method_1428().equals(attackKey), "Vanilla attack binding unchanged"); next(); }
                case 14 -> { shot(c, "1120-emote-wheel.png"); c.method_1507(null);
                    // Saves the current binding and unbinds with field_16237. Resetting the
                    // private defaultsChecked field makes tick run its default check again, which
                    // must leave the key unbound; the saved binding is then restored.
                    class_304 key = ActionBindings.key(ActionBindings.Action.EMOTES); class_3675.class_306 binding = class_3675.method_15981(key.method_1428()); ActionBindings.bind(ActionBindings.Action.EMOTES, class_3675.field_16237); Field checked = ActionBindings.class.getDeclaredField("defaultsChecked"); checked.setAccessible(true); checked.setBoolean(null, false); ActionBindings.tick(c); check(key.method_1415(), "User-cleared emote binding stays unbound after migration"); ActionBindings.bind(ActionBindings.Action.EMOTES, binding);
                    check(ZaltaRelClient.modules().failedFeatures().isEmpty(), "No module render exceptions");
                    // With bubbles.pvpOnly set, the run ends here; otherwise the original config
                    // is restored and DevelopmentAudit runs, which stage 15 waits for.
                    if (Boolean.getBoolean("bubbles.pvpOnly")) { finish(c); return; }
                    command("gamemode creative BVUtilityQA"); clearEffects();
                    ZaltaRelClient.previewConfig(original); DevelopmentAudit.start(); next(); }
                // The report must be newer than now minus the time since started; for example, if
                // setup finished 300 s ago, it must have been written within the last 300 s.
                case 15 -> { if (DevelopmentAudit.isRunning()) return; var path = ZaltaRelClient.configManager().getConfigFile().getParent().resolve("module-smoke-audit.json"); check(Files.getLastModifiedTime(path).toMillis() > System.currentTimeMillis() - (System.nanoTime() - started) / 1_000_000L, "Fresh module smoke report");
                    // There must be one row per VisualFeature value, and every row must have
                    // runtimeException false and eventCheckPassed true.
                    JsonArray rows = JsonParser.parseString(Files.readString(path)).getAsJsonArray(); check(rows.size() == VisualFeature.values().length, "All 95 modules exercised"); check(rows.asList().stream().allMatch(r -> !r.getAsJsonObject().get("runtimeException").getAsBoolean() && r.getAsJsonObject().get("eventCheckPassed").getAsBoolean()), "All module callbacks pass"); finish(c); }
                default -> { }
            }
        } catch (Exception e) { failures.add(e.toString()); LoggerFactory.getLogger("ZaltaRel/QA").error("PvP integration failed", e); finish(c); }
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses; non-String or
     * non-enum values are assigned unchanged.
     */
    private static void set(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name); field.setAccessible(true);
        field.set(object, field.getType().isEnum() && value instanceof String s ? Enum.valueOf((Class) field.getType(), s) : value);
    }

    private static class_1309 target(class_310 c) {
        // Returns the first class_1452 whose method_5858 against field_1724 is below 36, or null
        // when none qualifies.
        for (class_1297 e : c.field_1687.method_18112()) if (e instanceof class_1452 p && p.method_5858(c.field_1724) < 36) return p;
        return null;
    }

    /**
     * The callback ignores its result, so a failed capture adds no failure.
     */
    private static void shot(class_310 c, String name) { class_318.method_22690(c.field_1697, name, c.method_1522(), 1, ignored -> {}); }

    private static void finish(class_310 c) {
        // complete makes a second call a no-op. The kill is wrapped in "execute if entity" so it
        // runs only when a tagged pig still exists.
        if (complete) return; complete = true; DevelopmentAudit.cancel(); command("execute if entity @e[tag=bv_pvp_source] run kill @e[tag=bv_pvp_source]");
        try { Files.writeString(c.field_1697.toPath().resolve("pvp-runtime-report.json"), new GsonBuilder().setPrettyPrinting().create().toJson(Map.of("checks", checks, "failures", failures, "moduleCount", VisualFeature.values().length, "gpuCaptures", MenuShatter.captures())));
        } catch (Exception e) { throw new RuntimeException(e); }
        // The original config is restored and saved only if setup captured it; method_1592 is
        // called either way.
        if (original != null) { ZaltaRelClient.previewConfig(original); ZaltaRelClient.saveConfig(); } c.method_1592();
    }
}
