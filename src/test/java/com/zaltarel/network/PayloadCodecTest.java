/*
 * Checks the payload codecs registered by BadgeRelay's initializer, which also covers the style
 * payloads. A Peers and a Look must come back equal after a transfer through the play registries.
 * Bounds must hold both when a record is constructed and when a codec decodes a buffer whose
 * declared count or byte length is one over the limit.
 */
package com.zaltarel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_9129;

class PayloadCodecTest {
    @BeforeAll
    static void register() {
        new BadgeRelay().onInitialize();
    }

    @Test
    void payloadsSurviveTheirCodecs() {
        var peers = new BadgeProtocol.Peers(List.of(UUID.randomUUID(), UUID.randomUUID()));
        assertEquals(peers, PayloadTypeRegistry.playS2C().transfer(peers));
        var look = new StyleProtocol.Look(StyleRelayTest.LOOK);
        assertEquals(look, PayloadTypeRegistry.playC2S().transfer(look));
    }

    @Test
    void limitsAreEnforcedOnBothSides() {
        List<UUID> many = new ArrayList<>();
        // i runs from 0 to LIMIT inclusive, so the list holds LIMIT + 1 ids, one too many.
        for (int i = 0; i <= BadgeProtocol.LIMIT; i++) many.add(UUID.randomUUID());
        assertThrows(IllegalArgumentException.class, () -> new BadgeProtocol.Peers(many));
        class_9129 count = new class_9129(Unpooled.buffer());
        // Only the count is written and no ids follow. IllegalArgumentException, rather than a
        // read past the buffer's end, shows the count is rejected before any id is read.
        count.method_10804(BadgeProtocol.LIMIT + 1);
        assertThrows(IllegalArgumentException.class, () -> BadgeProtocol.Peers.CODEC.decode(count));

        // Each constructor must reject one argument it does not allow: 401 for an emote, these
        // numbers for an EmoteSpec, and an unknown first name for WardrobeStyle.
        assertThrows(IllegalArgumentException.class, () -> new StyleProtocol.Emote(EmoteSpec.STOP, 401));
        assertThrows(IllegalArgumentException.class, () -> new EmoteSpec("WAVE", 10, 100, true));
        assertThrows(IllegalArgumentException.class, () -> new WardrobeStyle("SOMBRERO", "NONE", "NONE", 0, 0));

        class_9129 image = new class_9129(Unpooled.buffer());
        // The byte array is MAX_BYTES + 1 long and the two fields after it are well formed, so the
        // length alone must make decode throw.
        image.method_10813(new byte[GraffitiProtocol.MAX_BYTES + 1]).method_10804(100).method_52964(false);
        assertThrows(IllegalArgumentException.class, () -> GraffitiProtocol.Place.CODEC.decode(image));
    }
}
