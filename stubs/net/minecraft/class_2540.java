// Stand-in for Minecraft's PacketByteBuf (class_2540): the protocol's reads and writes, handed to a
// netty buffer.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public boolean readBoolean() { return buf.readBoolean(); }
    public int readInt() { return buf.readInt(); }
    public short readUnsignedByte() { return buf.readUnsignedByte(); }
    public int readableBytes() { return buf.readableBytes(); }
    public class_2540 method_52964(boolean value) { buf.writeBoolean(value); return this; }
    public class_2540 method_53002(int value) { buf.writeInt(value); return this; }
    public class_2540 method_52997(int value) { buf.writeByte(value); return this; }

    /** Writes a VarInt: seven bits a byte, the high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10788(String value, int maxLength) {
        // Throws IllegalArgumentException here, where Minecraft throws netty's EncoderException.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return method_10813(value.getBytes(StandardCharsets.UTF_8));
    }

    public String method_10800(int maxLength) {
        String value = new String(method_10803(maxLength * 3), StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return value;
    }

    public class_2540 method_10797(UUID value) {
        buf.writeLong(value.getMostSignificantBits());
        buf.writeLong(value.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public class_2540 method_10813(byte[] value) {
        method_10804(value.length);
        buf.writeBytes(value);
        return this;
    }

    public byte[] method_10803(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength || length > buf.readableBytes()) throw new IllegalArgumentException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        byte[] value = new byte[length];
        buf.readBytes(value);
        return value;
    }

    /**
     * Writes three ints, 12 bytes, where Minecraft packs the position into one long, so these
     * bytes don't match the real layout.
     */
    public class_2540 method_10807(class_2338 pos) {
        buf.writeInt(pos.method_10263());
        buf.writeInt(pos.method_10264());
        buf.writeInt(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() {
        return new class_2338(buf.readInt(), buf.readInt(), buf.readInt());
    }

    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }
}
