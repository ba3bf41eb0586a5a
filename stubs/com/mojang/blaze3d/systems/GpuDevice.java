// Stand-in for Blaze3D's GpuDevice: creates stand-in buffers, textures, encoders and compiled
// pipelines; counts the draws render passes would have made (draws: per pipeline location) and
// lists the pipelines that were precompiled.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.CompiledRenderPipeline;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class GpuDevice {
    public final Set<RenderPipeline> compiled = ConcurrentHashMap.newKeySet();
    public final Map<String, Long> draws = new ConcurrentHashMap<>();

    public CompiledRenderPipeline precompilePipeline(RenderPipeline pipeline) {
        compiled.add(pipeline);
        return new CompiledRenderPipeline(pipeline);
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) {
        return new GpuBuffer(label, usage, size);
    }

    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder(this);
    }

    /**
     * Usage, depth or layers and mip levels are dropped here; the real device creates the texture
     * with them.
     */
    public GpuTexture createTexture(String label, int usage, TextureFormat format, int width, int height, int depthOrLayers, int mipLevels) {
        return new GpuTexture(label, format, width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) {
        return new GpuTextureView(texture);
    }
}
