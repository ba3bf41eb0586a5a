// Stand-in for Blaze3D's RenderPass: draws nothing; each draw is counted on the device under the
// pass's pipeline location.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class RenderPass implements AutoCloseable {
    private final GpuDevice device;
    private RenderPipeline pipeline;

    RenderPass(GpuDevice device) {
        this.device = device;
    }

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    /**
     * Binds nothing here, whereas Blaze3D binds the texture and sampler under that name for the
     * pass's later draws.
     */
    public void bindTexture(String name, GpuTextureView texture, GpuSampler sampler) {
    }

    public void setUniform(String name, GpuBuffer buffer) {
    }

    public void draw(int first, int count) {
        device.draws.merge(pipeline == null ? "none" : String.valueOf(pipeline.getLocation()), 1L, Long::sum);
    }

    @Override
    public void close() {
    }
}
