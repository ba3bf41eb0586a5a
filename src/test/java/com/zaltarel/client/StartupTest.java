package com.zaltarel.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;
import com.zaltarel.client.gui.ContainerPreviewTooltip;
import com.zaltarel.client.render.PlayerCosmeticsFeature;
import com.zaltarel.client.render.WoundFeature;

import net.minecraft.class_1299;
import net.minecraft.class_304;
import net.minecraft.class_5684;
import net.minecraft.class_922;

class StartupTest extends ClientHarness {
    @Test
    void startedClientHasItsSavedSettingsQueueAndRegistrations(@TempDir Path fresh) throws Exception {
        // A fresh game started by the launcher with a saved config and a stored community queue.
        Path dir = Files.createDirectories(fresh.resolve("config/zaltarel"));
        Files.writeString(dir.resolve("bubbles.json"), "{\"general\": {\"language\": \"ENGLISH\"}}");
        Files.writeString(dir.resolve("community-metrics.json"),
                "{\"queued\": {\"batchId\": \"saved-batch\", \"sessionSeconds\": 7}, \"sending\": null}");
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Dfabric.gameDir=" + fresh, "-Dstdout.encoding=UTF-8", "host.Launcher")
                .redirectErrorStream(true).start();
        game.getOutputStream().write("chat /bubbles benchmark\nquit\n".getBytes(StandardCharsets.UTF_8));
        game.getOutputStream().close();
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS));
        assertTrue(out.contains("[message] Bubbles A/B: 32 seconds."), out); // the saved language is live
        var queued = JsonParser.parseString(Files.readString(dir.resolve("community-metrics.json"))).getAsJsonObject().getAsJsonObject("queued");
        assertEquals("saved-batch", queued.get("batchId").getAsString()); // the stored queue was read and kept
        assertEquals(7, queued.get("sessionSeconds").getAsInt());

        // This process's client: key bindings, HUD, commands, tooltip and renderer features.
        List<String> keys = Arrays.stream(client.field_1690.field_1839).map(class_304::method_1431).toList();
        assertTrue(keys.containsAll(List.of("key.zaltarel.open_menu", "key.zaltarel.open_menu_alt", "key.zaltarel.zoom")), keys.toString());
        assertTrue(host.frame().drawn().stream().anyMatch(d -> d.detail().startsWith("zaltarel:crosshair")), "HUD drew the crosshair");
        run("chat /bubbles status");
        assertTrue(host.log.contains("[chat] Bubbles: 102 modules; errors: []; your totem pops: 0"), host.log.toString());
        assertInstanceOf(ContainerPreviewTooltip.class, class_5684.method_32663(new ContainerPreviewTooltip.Data(List.of(), true)));
        class_922<?, ?, ?> renderer = (class_922<?, ?, ?>) client.method_1561().renderers.get(class_1299.field_6097);
        assertEquals(List.of(WoundFeature.class, PlayerCosmeticsFeature.class), renderer.field_4738.stream().map(Object::getClass).toList());
    }
}
