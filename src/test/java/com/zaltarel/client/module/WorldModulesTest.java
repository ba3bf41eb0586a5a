/*
 * Checks, one feature at a time, that each world module puts geometry into a rendered frame, by
 * counting the vertices each render layer gained across one host frame. The parameterized test
 * takes its cases from worldModules: only() switches on the single feature, the case's setup
 * builds the scene through harness commands, and frame() compares the per-layer totals before and
 * after rendering. Setups that change shared state register an undo step in HudModulesTest.UNDO,
 * and restore() replays those steps after every test in reverse order.
 */
package com.zaltarel.client.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.visual.GraffitiVisual;

import net.minecraft.class_1309;
import net.minecraft.class_4597;

/**
 * Each world module, alone, queues its geometry for a frame the launcher renders; the
 * immediate vertex provider counts what each render layer drew.
 */
class WorldModulesTest extends ClientHarness {

    /**
     * One parameterized case: the feature to enable alone, the scene setup, the render layer whose
     * vertex count is checked, and the minimum number of vertices that layer must gain in the
     * frame.
     */
    record Case(VisualFeature feature, Runnable setup, String layer, long atLeast) {
        @Override
        public String toString() {
            return feature.name();
        }
    }

    /**
     * Builds a case that only needs the layer to draw something, so its minimum is one vertex.
     */
    static Case world(VisualFeature feature, String layer, Runnable setup) {
        return new Case(feature, setup, layer, 1);
    }

    static Stream<Case> worldModules() {
        // Each setup runs after a settling tick, with only its feature enabled; a setup of {}
        // means the module must draw from the standing scene alone.
        return Stream.of(
                world(VisualFeature.BLOCK_OUTLINE, "bubbles_block_pattern", () -> HudModulesTest.block(0, 65, 2)),
                world(VisualFeature.CHUNK_GRID, "zaltarel_lines", () -> {}),
                world(VisualFeature.BUBBLE_TRAIL, "zaltarel_billboard_effects_bubbles", () -> run("walk 2", "tick 10")),
                world(VisualFeature.DAMAGE_NUMBERS, "text_see_through", () -> run("spawn zombie 3", "tick", "attack")),
                world(VisualFeature.ENTITY_AURA, "bubbles_world_color", () -> run("spawn zombie 3")),
                world(VisualFeature.ENTITY_TRACERS, "zaltarel_lines", () -> run("spawn zombie 3")),
                world(VisualFeature.CUSTOM_HITBOXES, "zaltarel_lines", () -> run("spawn zombie 3")),
                world(VisualFeature.NAME_TAGS, "text", () -> run("spawn zombie 3")),
                // a player's name shows anyway; the health line "20.0 / 20.0" adds 11 characters of 4 vertices
                new Case(VisualFeature.HEALTH_LABELS, WorldModulesTest::alexJoins, "text", 4 * ("Alex".length() + "20.0 / 20.0".length())),
                world(VisualFeature.ITEM_HIGHLIGHT, "zaltarel_lines", () -> run("spawn item diamond 2")),
                world(VisualFeature.HIT_PARTICLES, "zaltarel_billboard_effects_stars", () -> run("spawn zombie 2", "attack")),
                world(VisualFeature.TARGET_MARKER, "zaltarel_billboard_marker_corners", () -> run("spawn zombie 2")),
                world(VisualFeature.TOTEM_POP, "zaltarel_lines", () -> {
                    // TOTEM_POP has no harness command, so the setup spawns a zombie and calls the
                    // module manager's totem hook directly; the cast throws if spawn returns an
                    // entity that is not a class_1309.
                    class_1309 zombie = (class_1309) host.spawn("zombie", 3);
                    ZaltaRelClient.modules().onTotemPop(client, zombie, config());
                }),
                world(VisualFeature.LANDING_PULSE, "bubbles_world_color", () -> run("tp 0.5 67 0.5", "tick 15")),
                world(VisualFeature.SKY_PARTICLES, "zaltarel_billboard_effects_stars", () -> {}),
                world(VisualFeature.TRAJECTORY_PREDICTION, "zaltarel_lines", () -> run("give ender_pearl")),
                world(VisualFeature.RETURN_COMPASS, "zaltarel_lines", () -> run("chat /bubbles mark", "tp 5.5 64 0.5")),
                world(VisualFeature.CUSTOM_SKY, "zaltarel_atmosphere", () -> {}),
                world(VisualFeature.WORLD_COMPUTER, "bubbles_monitor_frame", WorldComputer::place),
                world(VisualFeature.GRAFFITI, "bubbles_image", WorldModulesTest::sprayGraffiti));
    }

    @ParameterizedTest(name = "{0}")
    @MethodSource("worldModules")
    void eachWorldModuleQueuesItsGeometry(Case world) {
        // Every other feature is turned off first, so counts on shared layers such as
        // zaltarel_lines come from this module alone.
        only(world.feature());
        run("tick");
        // The setup sits between one tick and three more, so the module ticks both before and
        // after the scene changes.
        world.setup().run();
        run("tick 3");
        Map<String, Long> drawn = frame();
        // A layer that drew nothing is absent from the map and counts as zero; the message lists
        // every layer that did draw.
        assertTrue(drawn.getOrDefault(world.layer(), 0L) >= world.atLeast(), world.feature() + " drew " + drawn);
        // Besides drawing, no module may be marked as failed by the setup or the render.
        assertEquals(Set.of(), ZaltaRelClient.modules().failedFeatures());
    }

    @Test
    void lowerQualityTracksFewerEntities() {
        only(VisualFeature.ENTITY_TRACERS);
        // Spawns eight zombies at distances 3 through 10.
        for (int distance = 3; distance < 11; distance++) run("spawn zombie " + distance);
        run("tick");
        // a line of two vertices to each of the eight zombies, then the low-end budget of five
        assertEquals(16L, frame().get("zaltarel_lines"));
        // The same scene is rendered again with no tick in between, now under a budget of five
        // lines of two vertices each, which gives 10.
        config().general.quality = BubblesConfig.General.Quality.LOW_END;
        assertEquals(10L, frame().get("zaltarel_lines"));
    }

    @Test
    void aMobAttackedToDeathLeavesACopyThatIsDrawnAfterItIsGone() {
        only(VisualFeature.KILL_GHOST);
        // Three sword attacks and twenty ticks remove the zombie before the frame is drawn.
        run("give diamond_sword", "spawn zombie 2", "tick", "attack", "attack", "attack", "tick 20");
        // Calls host.frame directly because the check reads the renderer's log line, not the layer
        // counts.
        host.frame();
        // the zombie is gone, its copy is drawn through the zombie renderer
        assertTrue(host.log.contains("entities rendered: 1 (models 1, feature meshes 0 of 0 vertices)"), host.log.toString());
    }

    @Test
    void aPlayerPastTheTrackedDistanceButWithinSixtyFourBlocksKeepsItsName() {
        only(VisualFeature.NAME_TAGS);
        // A tracking limit of 40 lies below the 55-block distance used here but within sixty-four.
        config().general.maxTrackedDistance = 40;
        alexJoins();
        run("tp 2.5 64 -52.5 0 0", "tick");
        // the game's own label gives way to the mod's, so the mod must draw Alex's name 55 blocks away
        assertTrue(frame().getOrDefault("text", 0L) >= 4 * "Alex".length());
    }

    /** Renders a frame and returns the vertices each render layer drew in it. */
    static Map<String, Long> frame() {
        // Copies the totals before rendering so that only this frame's vertices are reported: a
        // layer at 100 before and 116 after maps to 16, and a layer that did not grow is left out.
        Map<String, Long> before = new HashMap<>(class_4597.class_4598.ALL_DRAWN);
        host.frame();
        Map<String, Long> drawn = new HashMap<>();
        class_4597.class_4598.ALL_DRAWN.forEach((layer, count) -> {
            if (count > before.getOrDefault(layer, 0L)) drawn.put(layer, count - before.getOrDefault(layer, 0L));
        });
        return drawn;
    }

    /**
     * Adds the player Alex and queues his leave, so restore() removes him after the test.
     */
    static void alexJoins() {
        run("join Alex");
        HudModulesTest.UNDO.add(() -> run("leave Alex"));
    }

    /** Imports a picture as the graffiti image and sprays it, locally, on the block in front. */
    static void sprayGraffiti() {
        try {
            // The picture goes into the client's assets folder as spray.png, and its path is
            // stored in the appearance settings.
            Path png = ZaltaRelClient.configManager().getAssetsDir().resolve("spray.png");
            // A blank 16 by 16 ARGB image is enough, because the test checks that the image layer
            // draws, not what it shows.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
            config().appearance.graffitiFile = png.toString();
        } catch (IOException e) {
            // Wraps the checked exception so the method can serve as a Runnable setup.
            throw new UncheckedIOException(e);
        }
        HudModulesTest.block(0, 65, 2);
        run("chat /bubbles graffiti");
        // Queues removal of the sprayed graffiti for restore().
        HudModulesTest.UNDO.add(() -> run("chat /bubbles graffiti remove"));
        // Ticks until GraffitiVisual reports an active image or five seconds of wall time pass; on
        // timeout the setup simply returns and the layer assertion reports the failure.
        for (long end = System.currentTimeMillis() + 5000; GraffitiVisual.activeImages() == 0 && System.currentTimeMillis() < end; ) run("tick");
    }

    static void only(VisualFeature... features) {
        BubblesConfig config = config();
        // Turns every feature off and then enables only the given ones; called with no arguments
        // it leaves all features off.
        for (VisualFeature feature : VisualFeature.values()) config.module(feature).enabled = false;
        for (VisualFeature feature : features) config.module(feature).enabled = true;
    }


    @AfterEach
    void restore() {
        // Undoes the steps in reverse order of registration, so a later change is reverted before
        // an earlier one it may rest on; clearing afterwards keeps the steps from running again in
        // the next test.
        for (int i = HudModulesTest.UNDO.size() - 1; i >= 0; i--) HudModulesTest.UNDO.get(i).run();
        HudModulesTest.UNDO.clear();
    }
}
