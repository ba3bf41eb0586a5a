package com.zaltarel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

class StyleRelayTest extends RelayHarness {
    static final CosmeticLook LOOK = new CosmeticLook(CosmeticLook.WINGS, "DRAGON", "HALO", "SCARF",
            0xff112233, 0xff445566, -1, -1, -1, -1, 150, 20, 70, 100, 90, true);

    @Test
    void lookAndEmoteReachTrackersAndTheEmoteStopsOnMovementOrDamage() {
        List<class_8710> viewer = new ArrayList<>();
        class_3222 owner = join("Alex", new ArrayList<>());
        join("Steve", viewer);
        send(owner, new StyleProtocol.Look(LOOK));
        send(owner, new StyleProtocol.Emote(new EmoteSpec("WAVE", 200, 100, true), 0));
        ticks(2);
        StyleProtocol.State state = of(viewer, StyleProtocol.State.class).getLast();
        assertEquals(owner.method_5667(), state.player());
        assertEquals(LOOK, state.look());
        assertEquals("WAVE", state.emote().name());

        owner.method_18799(new class_243(0.2, 0, 0));
        ticks(2);
        assertEquals(EmoteSpec.STOP, of(viewer, StyleProtocol.State.class).getLast().emote());

        owner.method_18799(new class_243(0, 0, 0));
        send(owner, new StyleProtocol.Emote(new EmoteSpec("DANCE", 200, 100, false), 0));
        ticks(2);
        assertEquals("DANCE", of(viewer, StyleProtocol.State.class).getLast().emote().name());
        owner.field_6235 = 10;
        ticks(2);
        assertEquals(EmoteSpec.STOP, of(viewer, StyleProtocol.State.class).getLast().emote());
    }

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
