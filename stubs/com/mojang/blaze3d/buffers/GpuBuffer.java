// Stand-in for Blaze3D's GpuBuffer: label and size, with the bytes last written to it (contents).
package com.mojang.blaze3d.buffers;

import java.util.function.Supplier;

public class GpuBuffer implements AutoCloseable {
    public final String label;
    public final long size;
    public byte[] contents = new byte[0];
    public boolean closed;

    public GpuBuffer(Supplier<String> label, int usage, long size) {
        this.label = label.get();
        this.size = size;
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, size);
    }

    @Override
    public void close() {
        closed = true;
    }
}
