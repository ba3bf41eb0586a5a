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
import com.zaltarel.network.BadgeProtocol;
import com.zaltarel.network.CosmeticLook;
import com.zaltarel.network.EmoteSpec;
import com.zaltarel.network.StyleProtocol;
import com.zaltarel.network.WardrobeProtocol;
import com.zaltarel.network.WardrobeStyle;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

class SharingTest extends ClientHarness {
    @Test
    void badgesLooksEmotesAndWardrobeCrossBetweenPlayers() {
        class_3222 alex = host.join("Alex");
        class_1297 alexHere = StreamSupport.stream(host.world.method_18112().spliterator(), false).filter(e -> e.method_5667().equals(alex.method_5667())).findFirst().orElseThrow();
        try {
            // The local player changes their look, re-announces the badge and starts an emote: Alex's mod gets each.
            Cosmetics mine = config().cosmetics;
            mine.headwearStyle = Cosmetics.HeadwearStyle.HALO;
            mine.outfit = Cosmetics.Outfit.SCARF;
            mine.footwear = Cosmetics.Footwear.HIKING_BOOTS;
            config().module(VisualFeature.CLIENT_BADGE).enabled = false;
            run("tick 40");
            config().module(VisualFeature.CLIENT_BADGE).enabled = true;
            EmoteController.play(Emote.DANCE);
            run("tick 40");
            String me = "State[player=" + player.method_5667();
            assertLogged("[server -> Alex] zaltarel:style_state_v1 " + me, "hat=HALO", "emote=EmoteSpec[name=DANCE");
            assertLogged("[server -> Alex] zaltarel:wardrobe_state_v2 " + me, "hat=HALO, outfit=SCARF, footwear=HIKING_BOOTS");
            assertLogged("[server -> Alex] zaltarel:badge_peers_v1 Peers[players=[", player.method_5667().toString());

            // What Alex's mod sends shows on the local client.
            ServerPlayNetworking.receive(alex, new BadgeProtocol.Hello(true));
            ServerPlayNetworking.receive(alex, new StyleProtocol.Look(new CosmeticLook(3, "DRAGON", "CROWN", "SCARF",
                    0xFF112233, 0xFF445566, 0xFF778899, 0xFFAABBCC, 0xFFDDEEFF, 0xFF000000, 150, 20, 90, 100, 120, true)));
            ServerPlayNetworking.receive(alex, new StyleProtocol.Emote(new EmoteSpec("WAVE", 200, 150, false), 0));
            ServerPlayNetworking.receive(alex, new WardrobeProtocol.Look(new WardrobeStyle("TOP_HAT", "BOMBER", "HIGH_TOPS", 0xFF0000FF, 0xFF00FF00)));
            run("tick 20");
            assertTrue(ClientBadges.visible(alexHere));
            ClientStyles.Appearance look = ClientStyles.appearance(alexHere.method_5628());
            assertEquals(3, look.flags());
            assertEquals(Cosmetics.WingStyle.DRAGON, look.options().wingStyle);
            assertEquals(150, look.options().wingsScale);
            assertEquals(Cosmetics.HeadwearStyle.TOP_HAT, look.options().headwearStyle); // the wardrobe look wins
            assertEquals(Cosmetics.Footwear.HIGH_TOPS, look.options().footwear);
            assertEquals(Cosmetics.HeadwearStyle.TOP_HAT, ClientStyles.headwear(alexHere).headwearStyle);
            ClientStyles.Playback wave = ClientStyles.playback(alexHere.method_5628());
            assertEquals(Emote.WAVE, wave.emote());
            assertEquals(150, wave.speed());
        } finally {
            EmoteController.stop();
            run("leave Alex");
        }
        run("tick 20");
        assertFalse(ClientBadges.visible(alexHere));
        assertNull(ClientStyles.headwear(alexHere));
    }

    private static void assertLogged(String start, String... parts) {
        assertTrue(host.log.stream().anyMatch(line -> line.startsWith(start) && Arrays.stream(parts).allMatch(line::contains)),
                start + " not in " + String.join("\n", host.log));
    }
}
