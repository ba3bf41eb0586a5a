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
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_4597;

/**
 * Job 9: each world module, alone, queues its geometry for a frame the launcher renders; the
 * immediate vertex provider counts what each render layer drew. KILL_GHOST draws its copies only
 * through the render-state mixin (LivingVisualState) and is left to the mixin tests.
 */
class WorldModulesTest extends ClientHarness {

    record Case(VisualFeature feature, Runnable setup, String layer, long atLeast) {
        @Override
        public String toString() {
            return feature.name();
        }
    }

    static Case world(VisualFeature feature, String layer, Runnable setup) {
        return new Case(feature, setup, layer, 1);
    }

    static Stream<Case> worldModules() {
        return Stream.of(
                world(VisualFeature.BLOCK_OUTLINE, "bubbles_block_pattern", () -> HudModulesTest.block(0, 65, 2)),
                world(VisualFeature.CHUNK_GRID, "zaltarel_lines", () -> {}),
                world(VisualFeature.BUBBLE_TRAIL, "zaltarel_billboard_effects_bubbles", () -> { for (int i = 0; i < 6; i++) run("tp " + (0.5 + i * 0.4) + " 64 0.5", "tick"); }),
                world(VisualFeature.DAMAGE_NUMBERS, "text_see_through", () -> {
                    class_1309 zombie = (class_1309) host.spawn("zombie", 3);
                    run("tick");
                    zombie.method_6033(12);
                }),
                world(VisualFeature.ENTITY_AURA, "bubbles_world_color", () -> run("spawn zombie 3")),
                world(VisualFeature.ENTITY_TRACERS, "zaltarel_lines", () -> run("spawn zombie 3")),
                world(VisualFeature.CUSTOM_HITBOXES, "zaltarel_lines", () -> run("spawn zombie 3")),
                world(VisualFeature.NAME_TAGS, "text", () -> run("spawn zombie 3")),
                // a player's name shows anyway; the health line "20.0 / 20.0" adds 11 characters of 4 vertices
                new Case(VisualFeature.HEALTH_LABELS, WorldModulesTest::alexJoins, "text", 4 * ("Alex".length() + "20.0 / 20.0".length())),
                world(VisualFeature.ITEM_HIGHLIGHT, "zaltarel_lines", () -> host.world.method_53875(new class_1542(host.world, 0.5, 64, 3, new class_1799(class_1802.field_8477, 2)))),
                world(VisualFeature.HIT_PARTICLES, "zaltarel_billboard_effects_stars", () -> run("spawn zombie 2", "attack")),
                world(VisualFeature.TARGET_MARKER, "zaltarel_billboard_marker_corners", () -> run("spawn zombie 2")),
                world(VisualFeature.TOTEM_POP, "zaltarel_lines", () -> {
                    class_1309 zombie = (class_1309) host.spawn("zombie", 3);
                    ZaltaRelClient.modules().onTotemPop(client, zombie, config());
                }),
                world(VisualFeature.LANDING_PULSE, "bubbles_world_color", () -> {
                    player.method_24830(false);
                    player.field_6017 = 3;
                    run("tp 0.5 66 0.5", "tick", "tp 0.5 64 0.5");
                    player.method_24830(true);
                }),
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
        only(world.feature());
        run("tick");
        world.setup().run();
        run("tick 3");
        Map<String, Long> drawn = frame();
        assertTrue(drawn.getOrDefault(world.layer(), 0L) >= world.atLeast(), world.feature() + " drew " + drawn);
        assertEquals(Set.of(), ZaltaRelClient.modules().failedFeatures());
    }

    @Test
    void lowerQualityTracksFewerEntities() {
        only(VisualFeature.ENTITY_TRACERS);
        for (int distance = 3; distance < 11; distance++) run("spawn zombie " + distance);
        run("tick");
        // a line of two vertices to each of the eight zombies, then the low-end budget of five
        assertEquals(16L, frame().get("zaltarel_lines"));
        config().general.quality = BubblesConfig.General.Quality.LOW_END;
        assertEquals(10L, frame().get("zaltarel_lines"));
    }

    /** Renders a frame and returns the vertices each render layer drew in it. */
    static Map<String, Long> frame() {
        Map<String, Long> before = new HashMap<>(class_4597.class_4598.ALL_DRAWN);
        host.frame();
        Map<String, Long> drawn = new HashMap<>();
        class_4597.class_4598.ALL_DRAWN.forEach((layer, count) -> {
            if (count > before.getOrDefault(layer, 0L)) drawn.put(layer, count - before.getOrDefault(layer, 0L));
        });
        return drawn;
    }

    static void alexJoins() {
        run("join Alex");
        HudModulesTest.UNDO.add(() -> run("leave Alex"));
    }

    /** Imports a picture as the graffiti image and sprays it, locally, on the block in front. */
    static void sprayGraffiti() {
        try {
            Path png = ZaltaRelClient.configManager().getAssetsDir().resolve("spray.png");
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", png.toFile());
            config().appearance.graffitiFile = png.toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HudModulesTest.block(0, 65, 2);
        run("chat /bubbles graffiti");
        HudModulesTest.UNDO.add(() -> run("chat /bubbles graffiti remove"));
        for (long end = System.currentTimeMillis() + 5000; GraffitiVisual.activeImages() == 0 && System.currentTimeMillis() < end; ) run("tick");
    }

    static void only(VisualFeature... features) {
        BubblesConfig config = config();
        for (VisualFeature feature : VisualFeature.values()) config.module(feature).enabled = false;
        for (VisualFeature feature : features) config.module(feature).enabled = true;
    }


    @AfterEach
    void restore() {
        for (int i = HudModulesTest.UNDO.size() - 1; i >= 0; i--) HudModulesTest.UNDO.get(i).run();
        HudModulesTest.UNDO.clear();
        player.method_24830(true);
        player.field_6017 = 0;
    }
}
