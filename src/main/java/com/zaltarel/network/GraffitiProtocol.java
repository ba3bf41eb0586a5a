/*
 * Defines the wire format for graffiti: clients send a Place payload with a PNG image, a display
 * size and a remove flag, and the server sends State payloads that add the owner, the target block
 * and its face. validImage checks the PNG header before the server accepts a Place, and register
 * adds both payload types once. Both codecs read the image with MAX_BYTES as the length cap, so a
 * decoded array can never be larger than validImage allows.
 */
package com.zaltarel.network;

import java.nio.ByteBuffer;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class GraffitiProtocol {
    /**
     * Upper bound on the encoded PNG length, used both by validImage and as the read limit in both
     * codecs.
     */
    public static final int MAX_BYTES = 24_576;
    /**
     * Largest width or height, in pixels, that validImage accepts from the IHDR header.
     */
    public static final int MAX_SIDE = 128;

    /**
     * Number of stored sprays GraffitiRelay keeps before it evicts the oldest one to make room for
     * a new player.
     */
    public static final int LIMIT = 64;

    private static boolean registered;

    /**
     * 33 bytes is the smallest buffer that holds the 8-byte signature plus a complete IHDR chunk
     * (4 length, 4 type, 13 data, 4 CRC), so the fixed offsets read below stay in bounds. Only the
     * header is checked; the image data and CRCs are not.
     */
    public static boolean validImage(byte[] png) {
        if (png == null || png.length < 33 || png.length > MAX_BYTES) {
            return false;
        }
        ByteBuffer b = ByteBuffer.wrap(png);
        // PNG signature followed by an IHDR chunk of length 13
        if (b.getLong(0) != 0x89504E470D0A1A0AL || b.getInt(8) != 13 || b.getInt(12) != 0x49484452) {
            return false;
        }
        // ByteBuffer reads big-endian, matching PNG, so offset 16 is the width and 20 the height;
        // a 64x64 image passes and a 129-pixel-wide one fails.
        return b.getInt(16) > 0 && b.getInt(16) <= MAX_SIDE && b.getInt(20) > 0 && b.getInt(20) <= MAX_SIDE;
    }

    /**
     * The flag makes repeated calls return at once, so more than one init path can call this
     * safely.
     */
    public static synchronized void register() {
        if (registered) return;
        registered = true;
        PayloadTypeRegistry.playC2S().register(Place.ID, Place.CODEC);
        PayloadTypeRegistry.playS2C().register(State.ID, State.CODEC);
    }

    public record Place(byte[] png, int size, boolean remove) implements class_8710 {
        public static final class_8710.class_9154<Place> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "graffiti_place_v1"));
        /**
         * The reader must take the fields in the same order the writer puts them: image, size,
         * then remove flag.
         */
        public static final class_9139<class_9129, Place> CODEC = class_9139.method_56437(
                (b, p) -> { b.method_10813(p.png); b.method_10804(p.size); b.method_52964(p.remove); },
                b -> new Place(b.method_10803(MAX_BYTES), b.method_10816(), b.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record State(UUID owner, class_2338 block, class_2350 face,
                        int size, byte[] png, boolean removed) implements class_8710 {
        public static final class_8710.class_9154<State> ID = new class_8710.class_9154<>(class_2960.method_60655("zaltarel", "graffiti_state_v1"));
        /**
         * Field order is owner, block, face, size, image, removed, and the reader below mirrors it
         * exactly.
         */
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56437(
                (b, p) -> {
                    b.method_10797(p.owner); b.method_10807(p.block); b.method_10817(p.face);
                    b.method_10804(p.size); b.method_10813(p.png); b.method_52964(p.removed);
                },
                b -> new State(b.method_10790(), b.method_10811(), b.method_10818(class_2350.class),
                        b.method_10816(), b.method_10803(MAX_BYTES), b.readBoolean()));
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
