// Stand-in for Blaze3D's CommandEncoder: buffer writes keep their bytes; clears, copies and passes
// do nothing on a GPU.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.OptionalInt;
import java.util.function.Supplier;

public final class CommandEncoder {
    private final GpuDevice device;

    CommandEncoder(GpuDevice device) {
        this.device = device;
    }

    public void clearColorAndDepthTextures(GpuTexture color, int clearColor, GpuTexture depth, double clearDepth) {
    }

    /**
     * Replaces the whole buffer's contents whatever the slice's offset and length, and leaves
     * data's position unmoved; the real encoder uploads into the slice's range.
     */
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        slice.buffer().contents = bytes;
    }

    public void copyTextureToTexture(GpuTexture source, GpuTexture target, int mipLevel, int targetX, int targetY,
                                     int sourceX, int sourceY, int width, int height) {
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor) {
        return new RenderPass(device);
    }
}
