// Stand-in for Blaze3D's GpuTexture: label, format and size; no GPU memory.
package com.mojang.blaze3d.textures;

public class GpuTexture implements AutoCloseable {
    public final String label;
    public final TextureFormat format;
    public final int width;
    public final int height;
    public boolean closed;

    public GpuTexture(String label, TextureFormat format, int width, int height) {
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void close() {
        closed = true;
    }
}
