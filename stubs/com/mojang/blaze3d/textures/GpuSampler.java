// Stand-in for Blaze3D's GpuSampler: the filter it samples with.
package com.mojang.blaze3d.textures;

public record GpuSampler(FilterMode filter) {
}
