/*
 * Drives the client through the harness's scripted commands and checks an attack two ways: in the
 * log the host keeps, and in the text of the rendered frame. Only the modules under test are
 * turned on first, so the frame holds just their output.
 */
package com.zaltarel.client.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.module.visual.FakePlayerVisual;

/** The player's attack reaches the modules and damages the target, and a hit on the fake player is taken and confirmed. */
class AttackTest extends ClientHarness {
    @Test
    void anAttackMakesTheTargetAndHoldsItUntilItDies() {
        HudModulesTest.only(VisualFeature.TARGET_HUD, VisualFeature.COMBAT_COACH);
        run("spawn zombie 2", "attack");
        // The host log shows the attack reached the game against the spawned zombie. The whole log
        // is printed if the assertion fails.
        assertTrue(host.log.contains("attacked minecraft:zombie: field_5811"), host.log.toString());
        // looking away: only the attack made it the target, and it is kept
        run("tp 0.5 64 0.5 180 0", "tick");
        String frame = host.frame().frame();
        // The zombie shows 19/20 after the first hit, 2 m away, so the target panel still shows it
        // while the player faces away.
        assertTrue(frame.contains("\"19/20\"") && frame.contains("\"2 m\""), frame);
        // Facing it again with the sword, three more attacks kill it. The empty frame shows the
        // target is dropped once it dies.
        run("give diamond_sword", "tp 0.5 64 0.5 0 0", "attack", "attack", "attack", "tick");
        assertEquals("", host.frame().frame());
    }

    @Test
    void hittingTheFakePlayerIsTakenAndCountsAsAConfirmedHit() {
        HudModulesTest.only(VisualFeature.FAKE_PLAYER, VisualFeature.COMBO_COUNTER);
        run("tick");
        FakePlayerVisual.Dummy dummy = FakePlayerVisual.entity();
        // The swing flag is cleared first, so a true value afterwards can only come from these
        // attacks.
        player.field_6252 = false;
        run("attack", "tick", "attack");
        assertTrue(host.log.contains("attacked minecraft:player: field_5814"), host.log.toString());
        assertEquals(10, dummy.field_6235, "the dummy shows the hurt");
        assertTrue(player.field_6252, "the player swings");
        assertFalse(dummy.method_29504());
        // Both attacks count as confirmed hits, so the combo counter reads x2.
        assertTrue(host.frame().frame().contains("\"x2\""));
    }
}
