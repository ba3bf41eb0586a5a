package com.zaltarel.network;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

class GraffitiRelayTest extends RelayHarness {
    /**
     * Inboxes of the viewer 10 blocks away and the one 100 blocks away; the sprayer's own inbox is
     * not kept.
     */
    final List<class_8710> near = new ArrayList<>(), far = new ArrayList<>();
    class_3222 sprayer;
    class_3222 farViewer;

    /**
     * Encodes a blank side-by-side ARGB image as PNG. Side 16 is accepted, side 200 is refused.
     */
    static byte[] png(int side) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @BeforeEach
    void wall() {
        // A wall two blocks north of the sprayer, who looks straight at it.
        server.method_3847(net.minecraft.server.MinecraftServer.OVERWORLD).method_8501(new class_2338(0, 65, -2), new class_2680("stone", true));
        sprayer = join("Alex", new ArrayList<>());
        sprayer.method_5814(0.5, 64, 0.5);
        // With 180 the sprayer faces the wall; with 0, as in the second test, the spray misses it.
        sprayer.method_36456(180);
        join("Steve", near).method_5814(10, 64, 0);
        farViewer = join("Herobrine", far);
        farViewer.method_5814(100, 64, 0);
    }

    @Test
    void validSprayIsShownWithinThirtyTwoBlocksAndExpires() throws IOException {
        byte[] image = png(16);
        send(sprayer, new GraffitiProtocol.Place(image, 100, false));
        ticks(10);
        GraffitiProtocol.State shown = of(near, GraffitiProtocol.State.class).getFirst();
        assertEquals(new class_2338(0, 65, -2), shown.block());
        assertEquals(class_2350.field_11035, shown.face());
        assertArrayEquals(image, shown.png());
        assertTrue(of(far, GraffitiProtocol.State.class).isEmpty());

        // 12,000 ticks are ten minutes at the game's 20 ticks a second. The latest State must then
        // say removed.
        ticks(12_000);
        assertTrue(of(near, GraffitiProtocol.State.class).getLast().removed());
    }

    @Test
    void badImageCooldownAndMissedRaycastAreRefused() throws IOException {
        byte[] tooBig = png(200);
        send(sprayer, new GraffitiProtocol.Place(tooBig, 100, false));
        ticks(10);
        assertTrue(near.isEmpty());

        // The refused image left no cooldown, a miss does.
        sprayer.method_36456(0);
        send(sprayer, new GraffitiProtocol.Place(png(16), 100, false));
        ticks(10);
        assertTrue(near.isEmpty());
        sprayer.method_36456(180);
        send(sprayer, new GraffitiProtocol.Place(png(16), 100, false));
        ticks(10);
        assertTrue(near.isEmpty());
        // The spray 10 ticks after the miss was still inside the cooldown. The next one goes 80
        // ticks after the miss, past it, and is shown.
        ticks(60);
        send(sprayer, new GraffitiProtocol.Place(png(16), 100, false));
        ticks(10);
        assertEquals(1, of(near, GraffitiProtocol.State.class).size());
    }
}
