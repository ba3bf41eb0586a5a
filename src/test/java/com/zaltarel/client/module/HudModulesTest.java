/*
 * Checks each HUD module on its own. The parameterized test turns on only that module, runs its
 * setup against the shared game, ticks, and looks for the expected fragment in the frame the host
 * renders. Setups that change shared state register undo actions in UNDO. The AfterEach method
 * runs them newest first and then resets the player's fields, so cases do not depend on their
 * order. Other tests reuse the same helpers to check panel anchoring, visibility under each
 * screen, and module list order.
 */
package com.zaltarel.client.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import com.mojang.authlib.GameProfile;
import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.visual.PickupFeedVisual;
import com.zaltarel.client.util.ClickTracker;
import com.zaltarel.client.util.DamageFeedback;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_266;
import net.minecraft.class_4081;
import net.minecraft.class_640;
import net.minecraft.class_8143;
import net.minecraft.class_8646;

/**
 * Each HUD module, alone, draws what it reads from the game state into a frame rendered by the
 * launcher (smooth text off, so the texts show). BOSS_BARS and BREAKING_PROGRESS read through mixin
 * accessors and are left to the mixin tests.
 */
class HudModulesTest extends ClientHarness {
    /** What a case changed in the shared game, undone after it (WorldModulesTest uses it too). */
    static final List<Runnable> UNDO = new ArrayList<>();

    /**
     * A case pairs a feature with its setup and the fragment its frame must contain. ToString
     * returns the feature name, which becomes the parameterized display name.
     */
    record Case(VisualFeature feature, Runnable setup, String expected) {
        @Override
        public String toString() {
            return feature.name();
        }
    }

    /**
     * The arguments are in a different order from the record's, so a long setup lambda can come
     * last in each call.
     */
    static Case hud(VisualFeature feature, String expected, Runnable setup) {
        return new Case(feature, setup, expected);
    }

    /**
     * Expected strings are fragments of the frame text. Quoted ones are drawn text; the rest are
     * parts of item, texture or fill entries. For example, three record(0) calls show as "3 L".
     */
    static Stream<Case> hudModules() {
        return Stream.of(
                hud(VisualFeature.ARMOR_HUD, "minecraft:diamond_chestplate", () -> player.method_5673(class_1304.field_6174, new class_1799(class_1802.field_8058))),
                hud(VisualFeature.CLOCK, "\"Arena\"", () -> config().profiles.activeProfile = "Arena"),
                hud(VisualFeature.CPS_COUNTER, "\"3 L\"", () -> { for (int i = 0; i < 3; i++) ClickTracker.record(0); }),
                hud(VisualFeature.KEYSTROKES, "\"R 2\"", () -> { ClickTracker.record(1); ClickTracker.record(1); }),
                hud(VisualFeature.INVENTORY_HUD, "5 minecraft:diamond", () -> player.method_31548().method_5447(9, new class_1799(class_1802.field_8477, 5))),
                hud(VisualFeature.LOW_HEALTH_PULSE, "vignette", () -> run("health 3")),
                hud(VisualFeature.CUSTOM_CROSSHAIR, "zaltarel:crosshair", () -> {}),
                hud(VisualFeature.COORDINATES, "\"XYZ 12.5 / 64.0 / -3.5\"", () -> run("tp 12.5 64 -3.5")),
                hud(VisualFeature.COOLDOWNS, "1 minecraft:egg", () -> {
                    run("give egg");
                    player.method_7357().method_62835(new class_1799(class_1802.field_8803), 60);
                }),
                hud(VisualFeature.FRIENDS_LIST, "\"42ms\"", () -> {
                    config().friends.names.add("Alex");
                    tabEntry("Alex", 42);
                }),
                hud(VisualFeature.EQUIPMENT_WARNING, "\"11 / 1561 · 1%\"", () -> {
                    class_1799 sword = new class_1799(class_1802.field_8802);
                    // Damage of 1550 leaves 1561 − 1550 = 11. That is 11/1561, about 0.70%, which
                    // shows as 1%.
                    sword.method_7974(1550);
                    player.method_31548().method_5447(0, sword);
                }),
                hud(VisualFeature.COMBO_COUNTER, "\"x1\"", HudModulesTest::hitFakePlayer),
                hud(VisualFeature.HIT_MARKER, "fill ", HudModulesTest::hitFakePlayer),
                hud(VisualFeature.HIT_EXCHANGE, "\"Hits 1 · received 0\"", HudModulesTest::hitFakePlayer),
                hud(VisualFeature.COMBAT_COACH, "\"Ready\"", () -> run("spawn zombie 2")),
                hud(VisualFeature.TARGET_HUD, "\"20/20\"", () -> run("spawn zombie 2")),
                hud(VisualFeature.REACH_INDICATOR, "\"ENTITY ", () -> run("spawn zombie 2")),
                hud(VisualFeature.BLOCK_INFO, "\"Hardness 1.5\"", () -> block(0, 65, 2)),
                hud(VisualFeature.TOOL_HINT, "\"Tool · ", () -> {
                    block(0, 65, 2);
                    run("give dirt", "give diamond_pickaxe");
                }),
                hud(VisualFeature.FOOD_PREVIEW, "\"Hunger +5 / 5\"", () -> {
                    // The food level is set to 10, leaving room for the gain the preview shows.
                    player.method_7344().method_7580(10);
                    run("give bread");
                }),
                hud(VisualFeature.MOUNT_HUD, " blocks/s\"", () -> player.vehicleEntity = host.spawn("pig", 1)),
                hud(VisualFeature.EFFECT_WARNINGS, " · 5s\"", () -> player.method_6092(new class_1293(class_1294.register("speed", class_4081.field_18271), 100, 0))),
                hud(VisualFeature.EXPERIENCE_HUD, "\"Level 7\"", () -> player.field_7520 = 7),
                hud(VisualFeature.HEALTH_HISTORY, "\"15.0 HP\"", () -> run("health 15")),
                hud(VisualFeature.MODULE_LIST, "\"Module List\"", () -> {}),
                hud(VisualFeature.PERFORMANCE_GRAPH, "\"144 FPS\"", () -> fps(144)),
                hud(VisualFeature.POTIONS, "\"∞\"", () -> player.method_6092(new class_1293(class_1294.register("speed", class_4081.field_18271), -1, 1))),
                hud(VisualFeature.SCOREBOARD, "\"Kills\"", () -> {
                    class_266 kills = new class_266("kills", class_2561.method_43470("Kills"));
                    host.world.method_8428().method_1158(class_8646.field_45157, kills);
                    host.world.method_8428().setScore(kills, "Steve", 7);
                    // The objective is cleared from the display slot afterwards, because later
                    // cases share the world's scoreboard.
                    UNDO.add(() -> host.world.method_8428().method_1158(class_8646.field_45157, null));
                }),
                hud(VisualFeature.TAB_LIST, "\"Players: 1\"", () -> {
                    tabEntry("Alex", 42);
                    // The key is held only for this case; its release is registered as an undo.
                    client.field_1690.field_1907.press();
                    UNDO.add(client.field_1690.field_1907::release);
                }),
                hud(VisualFeature.PLAYER_CARD, "\"Alex\"", () -> {
                    run("join Alex", "tp 0.5 64 0.5 -45 0");
                    UNDO.add(() -> run("leave Alex"));
                }),
                hud(VisualFeature.PICKUP_FEED, "\"+3\"", () -> ((PickupFeedVisual) ZaltaRelClient.modules().get(VisualFeature.PICKUP_FEED))
                        .pickedUp(new class_1799(class_1802.field_8477, 3), 3, config())),
                hud(VisualFeature.CRIT_READY, "\"Attack charge 100%\"", () -> run("spawn zombie 2")),
                hud(VisualFeature.SHIELD_STATUS, "\"Your shield: ready\"", () -> player.method_5673(class_1304.field_6171, new class_1799(class_1802.field_8255))),
                hud(VisualFeature.TOTEM_GUARD, "\"No totem in either hand\"", () -> run("health 3")),
                hud(VisualFeature.DEBUFF_ALERT, "\"effect.minecraft.blindness 1", () -> player.method_6092(new class_1293(class_1294.field_5919, 200, 0))),
                hud(VisualFeature.QUICK_PANEL, "\"Pearl 5\"", () -> run("give ender_pearl 5")),
                hud(VisualFeature.RETURN_COMPASS, "\"10 m · Y 64\"", () -> run("chat /bubbles mark", "tp 10.5 64 0.5")),
                hud(VisualFeature.PROJECTILE_ALERT, "\"6m\"", () -> host.spawn("arrow", 6).method_18799(new class_243(0, 0, -1.5))),
                hud(VisualFeature.SCREEN_STRETCH, "    0,234 ", () -> {
                    config().screenFx.speedLines = true;
                    run("walk 6");
                }),
                hud(VisualFeature.COMPASS_RIBBON, "\"S\"", () -> {}),
                hud(VisualFeature.MOVEMENT_METER, " b/s\"", () -> {}),
                hud(VisualFeature.SESSION_STATS, "\"Jumps 0\"", () -> {}),
                hud(VisualFeature.INVENTORY_CAPACITY, "\"Free slots 3 / 36\"", () -> { for (int i = 0; i < 33; i++) player.method_31548().method_5447(i, new class_1799(class_1802.field_8477)); }),
                hud(VisualFeature.LIGHT_METER, "\"Block light 7 / 15\"", () -> {
                    host.world.blockLight = 7;
                    UNDO.add(() -> host.world.blockLight = 0);
                }),
                hud(VisualFeature.ENVIRONMENT_INFO, "\"Rain\"", () -> {
                    run("rain on");
                    UNDO.add(() -> run("rain off"));
                }),
                hud(VisualFeature.AIR_WARNING, "\"20%\"", () -> {
                    player.submergedInWater = true;
                    // 60 is 20% of the 300 air the cleanup restores.
                    player.air = 60;
                }),
                hud(VisualFeature.CHARGE_INDICATOR, "\"Full charge\"", () -> {
                    run("give bow");
                    player.usingItem = true;
                    player.itemUseTime = 19;
                }),
                hud(VisualFeature.WATERMARK, "\"  75 FPS\"", () -> fps(75)),
                hud(VisualFeature.CUSTOM_HOTBAR, "1 minecraft:diamond", () -> run("give diamond")),
                // the warning points up: the zombie that hit stands in front
                hud(VisualFeature.DAMAGE_COMPASS, "texture   470,190    20x20", () -> {
                    class_1297 zombie = host.spawn("zombie", 3);
                    // The damage source names the zombie as both the direct and the attacking
                    // entity, so the compass points at the zombie standing in front.
                    DamageFeedback.confirmed(new class_8143(player, new class_1282(host.world.method_48963().method_48802(player).method_48793(), zombie, zombie)));
                }),
                hud(VisualFeature.SHADER_OVERLAY, "fill        0,0     960x540", () -> {}));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("hudModules")
    void eachHudModuleDrawsFromTheGameState(Case hud) {
        // One module is on and a first tick runs before the setup, so the setup changes a settled
        // state. Five more ticks let the module pick up the change.
        only(hud.feature());
        run("tick");
        hud.setup().run();
        run("tick 5");
        String frame = host.frame().frame();
        assertTrue(frame.contains(hud.expected()), hud.feature() + " should draw " + hud.expected() + ", drew:\n" + frame);
        // No module may have failed. This catches a failure even when the expected text happened
        // to appear.
        assertEquals(Set.of(), ZaltaRelClient.modules().failedFeatures());
    }

    @Test
    void scaledPanelsKeepTheirAnchor() {
        only(VisualFeature.CLOCK, VisualFeature.ARMOR_HUD);
        config().clock.scale = 2;
        config().armorHud.scale = 2;
        // no saved x: the clock holds to the right edge; the armour panel, centred, to the bottom centre
        List<class_332.Drawn> drawn = host.frame().drawn();
        // At scale 2 the clock box is 184 by 64 at x 760, so its right edge is at 944. The armour
        // box is 208 wide at x 376, centred on 480, half of the 960-wide frame.
        assertTrue(drewBox(drawn, 760, 8, 184, 64), drawn.toString());
        assertTrue(drewBox(drawn, 376, 412, 208, 64), drawn.toString());
        config().clock.x = 100;
        config().clock.y = 50;
        // Once x and y are set, the box's top-left corner is placed exactly there at the same
        // size.
        assertTrue(drewBox(host.frame().drawn(), 100, 50, 184, 64));
    }

    @Test
    void hudShowsOnlyWhereTheGameShowsIt() {
        only(VisualFeature.COORDINATES, VisualFeature.CUSTOM_HOTBAR);
        run("give diamond", "tick 2");
        assertEquals("coordinates, hotbar", shown());
        // The open screen decides visibility. Chat keeps both panels while dragHudInChat is on and
        // only the hotbar after. The class_490 screen keeps the hotbar, while any other screen,
        // field_1842 or masterEnabled off hides both.
        client.method_1507(new class_408("", false));
        assertEquals("coordinates, hotbar", shown());
        config().general.dragHudInChat = false;
        assertEquals("hotbar", shown());
        client.method_1507(new class_490(player));
        assertEquals("hotbar", shown());
        client.method_1507(new class_437(class_2561.method_43470("Other")) {});
        assertEquals("", shown());
        client.method_1507(null);
        client.field_1690.field_1842 = true;
        assertEquals("", shown());
        client.field_1690.field_1842 = false;
        config().masterEnabled = false;
        assertEquals("", shown());
    }

    @Test
    void moduleListPutsTheWidestTitleFirst() {
        only(VisualFeature.MODULE_LIST, VisualFeature.ZOOM, VisualFeature.FULLBRIGHT, VisualFeature.NO_FIRE, VisualFeature.AUTO_SPRINT);
        // Text entries in colour 0x48000000 are left out, and the rest are sorted by y so rows
        // read top to bottom.
        List<String> rows = host.frame().drawn().stream().filter(d -> d.kind().equals("text") && d.color() != 0x48000000)
                .sorted(java.util.Comparator.comparingInt(class_332.Drawn::y)).map(class_332.Drawn::detail).toList();
        // Rows run widest title first, so Auto Sprint sits above Module List and Zoom, the
        // narrowest, comes last.
        assertEquals(List.of("\"Auto Sprint\"", "\"Module List\"", "\"Fullbright\"", "\"No Fire\"", "\"Zoom\""), rows);
    }

    static boolean drewBox(List<class_332.Drawn> drawn, int x, int y, int width, int height) {
        // Only element entries count, and position and size must all match exactly.
        return drawn.stream().anyMatch(d -> d.kind().equals("element") && d.x() == x && d.y() == y && d.width() == width && d.height() == height);
    }

    /** Which of the coordinates panel and the custom hotbar the next frame draws. */
    static String shown() {
        // Each panel is recognised by a fragment only it draws. The result lists them in a fixed
        // order, such as "coordinates, hotbar", or is empty when neither shows.
        String frame = host.frame().frame();
        List<String> shown = new ArrayList<>();
        if (frame.contains("\"XYZ ")) shown.add("coordinates");
        if (frame.contains("1 minecraft:diamond")) shown.add("hotbar");
        return String.join(", ", shown);
    }

    /** Only these features on; texts drawn as plain strings, in English. */
    static void only(VisualFeature... features) {
        BubblesConfig config = config();
        // Every feature is switched off before the chosen ones are switched on, so nothing left
        // enabled by an earlier test stays on.
        for (VisualFeature feature : VisualFeature.values()) config.module(feature).enabled = false;
        for (VisualFeature feature : features) config.module(feature).enabled = true;
        config.general.smoothText = false;
        config.general.language = BubblesConfig.General.Language.ENGLISH;
    }

    static void hitFakePlayer() {
        config().module(VisualFeature.FAKE_PLAYER).enabled = true;
        // The fake player is enabled and ticked once before the attack, the same order AttackTest
        // uses.
        run("tick", "attack");
    }

    static void fps(int fps) {
        // The old value is captured in the closure, so the undo restores it rather than a fixed
        // number.
        int before = client.fps;
        client.fps = fps;
        UNDO.add(() -> client.fps = before);
    }

    static void tabEntry(String name, int latency) {
        class_640 entry = new class_640(new GameProfile(java.util.UUID.randomUUID(), name));
        entry.latency = latency;
        client.method_1562().players.put(entry.method_2966().id(), entry);
        // The undo empties the whole player map, not just this entry.
        UNDO.add(() -> client.method_1562().players.clear());
    }

    static void block(int x, int y, int z) {
        run("block " + x + " " + y + " " + z + " stone");
        // The undo sets the block back to air.
        UNDO.add(() -> run("block " + x + " " + y + " " + z + " air"));
    }

    @AfterEach
    void restorePlayer() {
        client.method_1507(null);
        client.field_1690.field_1842 = false;
        // Undos run newest first, so a change made on top of an earlier one is unwound before it.
        for (int i = UNDO.size() - 1; i >= 0; i--) UNDO.get(i).run();
        UNDO.clear();
        ClickTracker.reset();
        player.method_6012();
        // Every equipment slot except field_6173 is emptied with field_8037.
        for (class_1304 slot : class_1304.values()) if (slot != class_1304.field_6173) player.method_5673(slot, class_1799.field_8037);
        player.method_18799(class_243.field_1353);
        player.submergedInWater = false;
        player.air = 300;
        player.vehicleEntity = null;
        player.usingItem = false;
        player.itemUseTime = 0;
        player.field_7520 = 0;
        // The food level goes back to 20 because FOOD_PREVIEW's setup lowered it to 10.
        player.method_7344().method_7580(20);
    }
}
