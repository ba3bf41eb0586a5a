// Stand-in for Minecraft's BufferAllocator (class_9799): holds no memory; closing is a no-op.
package net.minecraft;

public final class class_9799 implements AutoCloseable {
    public class_9799(int size) {
    }

    @Override
    public void close() {
    }
}
