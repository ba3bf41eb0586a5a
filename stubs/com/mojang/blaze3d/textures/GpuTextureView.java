// Stand-in for Blaze3D's GpuTextureView: a view of one texture.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    public final GpuTexture texture;
    public boolean closed;

    public GpuTextureView(GpuTexture texture) {
        this.texture = texture;
    }

    @Override
    public void close() {
        closed = true;
    }
}
