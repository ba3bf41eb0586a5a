// Stand-in for Blaze3D's RenderSystem: the one device, the sampler cache and the output overrides
// that the code sets and reads.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;

    private RenderSystem() {}

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }
}
