/*
 * Checks the wardrobe relay: a Look sent by Alex comes back to Alex and reaches Steve as exactly
 * one State with Alex's id and removed false. When Alex leaves, Steve's latest State is a removal.
 */
package com.zaltarel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

class StyleRelayTest extends RelayHarness {
    /**
     * Also used by PayloadCodecTest for the Look round trip.
     */
    static final CosmeticLook LOOK = new CosmeticLook(CosmeticLook.WINGS, "DRAGON", "HALO", "SCARF",
            0xff112233, 0xff445566, -1, -1, -1, -1, 150, 20, 70, 100, 90, true);

    @Test
    void wardrobeReachesOwnerAndTrackersAndIsWithdrawnOnLeave() {
        List<class_8710> mine = new ArrayList<>(), viewer = new ArrayList<>();
        class_3222 owner = join("Alex", mine);
        join("Steve", viewer);
        WardrobeStyle style = new WardrobeStyle("TOP_HAT", "BOMBER", "HIGH_TOPS", 0xff0000ff, 0xffffffff);
        send(owner, new WardrobeProtocol.Look(style));
        ticks(10);
        WardrobeProtocol.State expected = new WardrobeProtocol.State(owner.method_5667(), style, false);
        assertEquals(List.of(expected), of(mine, WardrobeProtocol.State.class));
        assertEquals(List.of(expected), of(viewer, WardrobeProtocol.State.class));

        server.leave(owner);
        assertTrue(of(viewer, WardrobeProtocol.State.class).getLast().removed());
    }
}
