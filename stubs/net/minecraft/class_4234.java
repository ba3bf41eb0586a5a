// Stand-in for Minecraft's AudioStream (class_4234): PCM audio read in chunks (null at the end).
package net.minecraft;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public interface class_4234 extends AutoCloseable {
    AudioFormat method_19719();

    ByteBuffer method_19720(int size) throws IOException;

    @Override
    void close() throws IOException;
}
