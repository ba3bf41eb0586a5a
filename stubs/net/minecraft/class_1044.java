// Stand-in for Minecraft's AbstractTexture (class_1044): the GPU texture, its view and the sampler (stand-in objects).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

/**
 * Holds a texture, its view and a sampler; close() closes the view before the texture.
 */
public abstract class class_1044 implements AutoCloseable {
    protected GpuTexture field_56974;
    protected GpuTextureView field_60597;
    protected GpuSampler field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST);

    public GpuTexture method_68004() { return field_56974; }
    public GpuTextureView method_71659() { return field_60597; }
    public GpuSampler method_75484() { return field_63613; }

    @Override
    public void close() {
        if (field_60597 != null) field_60597.close();
        if (field_56974 != null) field_56974.close();
    }
}
