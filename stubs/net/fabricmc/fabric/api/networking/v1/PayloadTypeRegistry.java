// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload id, one registry per
// direction; the host encodes each payload that crosses with it and decodes it on the other side.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> S2C = new PayloadTypeRegistry<>();
    private final Map<class_2960, class_9139<? super class_9129, ? extends class_8710>> codecs = new LinkedHashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }
    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        if (codecs.putIfAbsent(id.id(), codec) != null) throw new IllegalArgumentException("Payload " + id.id() + " is already registered");
    }

    public Set<class_2960> ids() {
        return codecs.keySet();
    }

    /** Encodes the payload with its registered codec and decodes a new one from those bytes. */
    @SuppressWarnings("unchecked")
    public class_8710 transfer(class_8710 payload) {
        var codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479().id());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.method_56479().id() + " is not registered");
        class_9129 buffer = new class_9129(Unpooled.buffer());
        codec.encode(buffer, payload);
        class_8710 received = codec.decode(buffer);
        if (buffer.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.method_56479().id() + " left " + buffer.readableBytes() + " bytes unread");
        return received;
    }
}
