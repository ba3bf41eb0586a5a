// Stand-in for Minecraft's PacketCodec (class_9139): writes a value to a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_9139<B, V> {
    static <B, V> class_9139<B, V> method_56437(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override public void encode(B buffer, V value) { encoder.accept(buffer, value); }
            @Override public V decode(B buffer) { return decoder.apply(buffer); }
        };
    }

    void encode(B buffer, V value);

    V decode(B buffer);
}
