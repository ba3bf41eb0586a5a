/*
 * Defines the wire format for cosmetic styles: clients send Look and Emote payloads and the server
 * answers with State payloads that combine a player id, look, emote, elapsed ticks and a removal
 * flag. The shared writeLook/readLook and writeEmote/readEmote helpers keep the look and emote
 * layout identical in every payload that carries them, and each reader has to consume fields in
 * exactly the order its writer emits them. register installs the three payload types once and
 * returns at once on later calls.
 */
package com.zaltarel.network;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class StyleProtocol {
    private static boolean registered;

    public static synchronized void register() {
        if (registered) return;
        registered = true;
        PayloadTypeRegistry.playC2S().register(Look.ID, Look.CODEC);
        PayloadTypeRegistry.playC2S().register(Emote.ID, Emote.CODEC);
        PayloadTypeRegistry.playS2C().register(State.ID, State.CODEC);
    }

    /**
     * Layout: flags as one byte, three strings capped at 24, six ints for colours and accents,
     * five variable-length ints, then the rainbow flag. Changing this order means changing
     * readLook the same way.
     */
    private static void writeLook(class_9129 b, CosmeticLook v) {
        b.method_52997(v.flags());
        b.method_10788(v.wings(), 24); b.method_10788(v.hat(), 24); b.method_10788(v.outfit(), 24);
        b.method_53002(v.wingColor()); b.method_53002(v.wingAccent());
        b.method_53002(v.hatColor()); b.method_53002(v.hatAccent());
        b.method_53002(v.outfitColor()); b.method_53002(v.outfitAccent());
        b.method_10804(v.wingScale()); b.method_10804(v.flapSpeed());
        b.method_10804(v.hatScale()); b.method_10804(v.hatGlow()); b.method_10804(v.capeLength());
        b.method_52964(v.rainbow());
    }

    private static CosmeticLook readLook(class_9129 b) {
        // Flags come back as an unsigned byte, so only 0..255 survives a round trip, and each
        // string is read with the same 24 limit used on write.
        return new CosmeticLook(b.readUnsignedByte(), b.method_10800(24), b.method_10800(24), b.method_10800(24),
                b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readInt(), b.readInt(),
                b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(), b.method_10816(), b.readBoolean());
    }

    /**
     * Layout: name capped at 24, duration, speed, then the cancel-on-move flag, mirrored by
     * readEmote.
     */
    private static void writeEmote(class_9129 b, EmoteSpec v) {
        b.method_10788(v.name(), 24); b.method_10804(v.durationTicks());
        b.method_10804(v.speed()); b.method_52964(v.cancelOnMove());
    }

    private static EmoteSpec readEmote(class_9129 b) {
        return new EmoteSpec(b.method_10800(24), b.method_10816(), b.method_10816(), b.readBoolean());
    }

    public record Look(CosmeticLook value) implements class_8710 {
        public static final class_8710.class_9154<Look> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "look_v1"));
        /**
         * The payload is just a look, so its layout is exactly writeLook's.
         */
        public static final class_9139<class_9129, Look> CODEC = class_9139.method_56437(
                (b, v) -> writeLook(b, v.value), b -> new Look(readLook(b)));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record Emote(EmoteSpec value, int elapsedTicks) implements class_8710 {
        public static final class_8710.class_9154<Emote> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "emote_v1"));
        public static final class_9139<class_9129, Emote> CODEC = class_9139.method_56437(
                (b, v) -> { writeEmote(b, v.value); b.method_10804(v.elapsedTicks); },
                b -> new Emote(readEmote(b), b.method_10816()));

        /**
         * Passes elapsedTicks to CosmeticLook.range with bounds 0..400; the codec builds through
         * this constructor, so decoded packets go through the same check.
         */
        public Emote {
            CosmeticLook.range(elapsedTicks, 0, 400);
        }

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record State(UUID player, CosmeticLook look, EmoteSpec emote,
                        int elapsedTicks, boolean removed) implements class_8710 {
        public static final class_8710.class_9154<State> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "style_state_v1"));
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56437(
                (b, v) -> { b.method_10797(v.player); writeLook(b, v.look); writeEmote(b, v.emote); b.method_10804(v.elapsedTicks); b.method_52964(v.removed); },
                b -> new State(b.method_10790(), readLook(b), readEmote(b), b.method_10816(), b.readBoolean()));

        /**
         * Applies the same 0..400 check to elapsedTicks as Emote does.
         */
        public State {
            CosmeticLook.range(elapsedTicks, 0, 400);
        }

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
