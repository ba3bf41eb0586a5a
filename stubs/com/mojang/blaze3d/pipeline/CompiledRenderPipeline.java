// Stand-in for Blaze3D's CompiledRenderPipeline: the result of precompiling, always valid (nothing
// is compiled).
package com.mojang.blaze3d.pipeline;

public record CompiledRenderPipeline(RenderPipeline pipeline) {
    public boolean isValid() {
        return true;
    }
}
