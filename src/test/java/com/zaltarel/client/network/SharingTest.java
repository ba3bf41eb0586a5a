/*
 * Checks that cosmetic state crosses between the local player and a joined player Alex through the
 * harness server. It reads the logged custom payloads sent to each side and the client-side
 * lookups in ClientBadges and ClientStyles. Each test joins Alex first and removes him in a
 * finally block, so a failed assertion does not leave him in the world for later tests.
 */
package com.zaltarel.client.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.config.BubblesConfig.Cosmetics;
import com.zaltarel.client.emote.Emote;
import com.zaltarel.client.emote.EmoteController;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.network.CosmeticLook;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

class SharingTest extends ClientHarness {
    @Test
    void badgesLooksEmotesAndWardrobeCrossBetweenPlayers() {
        class_3222 alex = host.join("Alex");
        // Finds the client-side copy of Alex by matching its UUID to the server player's, since
        // the lookups take the client entity or its network id.
        class_1297 alexHere = StreamSupport.stream(host.world.method_18112().spliterator(), false).filter(e -> e.method_5667().equals(alex.method_5667())).findFirst().orElseThrow();
        try {
            // The local player changes their look, re-announces the badge and starts an emote: Alex's mod gets each.
            Cosmetics mine = config().cosmetics;
            mine.headwearStyle = Cosmetics.HeadwearStyle.HALO;
            mine.outfit = Cosmetics.Outfit.SCARF;
            mine.footwear = Cosmetics.Footwear.HIKING_BOOTS;
            // Switching the badge off for forty ticks and then back on makes the client announce
            // it again.
            config().module(VisualFeature.CLIENT_BADGE).enabled = false;
            run("tick 40");
            config().module(VisualFeature.CLIENT_BADGE).enabled = true;
            EmoteController.play(Emote.DANCE);
            run("tick 40");
            // Each payload log line names the sender's UUID right after this prefix.
            String me = "State[player=" + player.method_5667();
            assertLogged("[server -> Alex] zaltarel:style_state_v1 " + me, "hat=HALO", "emote=EmoteSpec[name=DANCE");
            assertLogged("[server -> Alex] zaltarel:wardrobe_state_v2 " + me, "hat=HALO, outfit=SCARF, footwear=HIKING_BOOTS");
            // The peers list sent to Alex must include the local player's UUID.
            assertLogged("[server -> Alex] zaltarel:badge_peers_v1 Peers[players=[", player.method_5667().toString());

            // What Alex's mod sent on joining (its default badge, look and wardrobe), and an emote, show on the local client.
            run("emote Alex WAVE", "tick 20");
            String alexs = "State[player=" + alex.method_5667();
            assertLogged("[server -> Player] zaltarel:wardrobe_state_v2 " + alexs, "hat=CONICAL, outfit=CAPE");
            assertTrue(ClientBadges.visible(alexHere));
            // Alex's default look carries exactly the HAT flag.
            assertEquals(CosmeticLook.HAT, ClientStyles.appearance(alexHere.method_5628()).flags());
            assertEquals(Cosmetics.HeadwearStyle.CONICAL, ClientStyles.headwear(alexHere).headwearStyle);
            assertEquals(Emote.WAVE, ClientStyles.playback(alexHere.method_5628()).emote());
        } finally {
            EmoteController.stop();
            run("leave Alex");
        }
        run("tick 20");
        // Twenty ticks after Alex leaves, his badge and headwear entries are cleared.
        assertFalse(ClientBadges.visible(alexHere));
        assertNull(ClientStyles.headwear(alexHere));
    }

    @Test
    void aJoinedPlayersCosmeticsAreDrawnOnItsModel() {
        run("join Alex", "tick 4");
        try {
            host.frame();
            // "feature meshes 1" shows that Alex's model got a cosmetic mesh in addition to the
            // model itself.
            assertTrue(host.log.stream().anyMatch(line -> line.startsWith("entities rendered: 1 (models 1, feature meshes 1 of ")), host.log.toString());
        } finally {
            run("leave Alex");
        }
    }

    @Test
    void theLocalPlayersEmoteStopsForOthersWhenItWalksOrIsHurt() {
        run("join Alex");
        // An emote spec with an empty name is how the stopped state appears in the log.
        String mine = "[server -> Alex] zaltarel:style_state_v1 State[player=" + player.method_5667(), stopped = "emote=EmoteSpec[name=,";
        try {
            EmoteController.play(Emote.WAVE);
            run("tick 4");
            assertLogged(mine, "emote=EmoteSpec[name=WAVE");
            // Clearing the log means the next assertion only sees messages sent after the walk.
            host.log.clear();
            run("walk 1 4", "tick 6");
            assertLogged(mine, stopped);
            EmoteController.play(Emote.WAVE);
            run("tick 4");
            host.log.clear();
            run("health 15", "tick 4");
            assertLogged(mine, stopped);
        } finally {
            EmoteController.stop();
            run("leave Alex");
        }
    }

    /**
     * Passes when some logged line starts with the prefix and contains every part, in any order;
     * the failure message dumps the whole log.
     */
    private static void assertLogged(String start, String... parts) {
        assertTrue(host.log.stream().anyMatch(line -> line.startsWith(start) && Arrays.stream(parts).allMatch(line::contains)),
                start + " not in " + String.join("\n", host.log));
    }
}
