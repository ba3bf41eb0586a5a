/*
 * Checks the badge relay's handling of Hello. Alex's Hello(true) makes every joined player, Alex
 * included, receive a Peers list holding Alex's id. Steve's later Hello(false) leaves that list
 * unchanged, so only Steve is answered with it. Alex leaving sends Steve an empty list.
 */
package com.zaltarel.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

class BadgeRelayTest extends RelayHarness {
    @Test
    void helloIsBroadcastOnChangeRepliedOtherwiseAndDroppedOnDisconnect() {
        List<class_8710> alex = new ArrayList<>(), steve = new ArrayList<>();
        class_3222 a = join("Alex", alex);
        class_3222 s = join("Steve", steve);
        send(a, new BadgeProtocol.Hello(true));
        ticks(20);
        assertEquals(List.of(new BadgeProtocol.Peers(List.of(a.method_5667()))), of(steve, BadgeProtocol.Peers.class));
        assertEquals(1, of(alex, BadgeProtocol.Peers.class).size());

        // Both inboxes are cleared so the next checks count only what Steve's Hello causes.
        steve.clear();
        alex.clear();
        send(s, new BadgeProtocol.Hello(false));
        ticks(20);
        // Nothing changed: only the requester gets the current list.
        assertEquals(List.of(new BadgeProtocol.Peers(List.of(a.method_5667()))), of(steve, BadgeProtocol.Peers.class));
        assertTrue(of(alex, BadgeProtocol.Peers.class).isEmpty());

        server.leave(a);
        // getLast picks the payload sent on leave. It is empty because Steve never announced true,
        // and Alex was the only id in the list.
        assertEquals(new BadgeProtocol.Peers(List.of()), of(steve, BadgeProtocol.Peers.class).getLast());
    }
}
