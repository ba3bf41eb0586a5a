// Stand-in for Minecraft's RenderSetup (class_12247): the pipeline, textures, texture transform and
// buffer size a render layer uses; built with method_75927(pipeline)...method_75938().
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public record class_12247(RenderPipeline pipeline, Map<String, class_2960> textures, Map<String, Supplier<GpuSampler>> samplers,
                          class_12250 textureTransform, int bufferSize, boolean flagged) {
    public static Builder method_75927(RenderPipeline pipeline) {
        return new Builder(pipeline);
    }

    // The builder's intermediary name is never written by the code.
    public static final class Builder {
        private final RenderPipeline pipeline;
        private final Map<String, class_2960> textures = new LinkedHashMap<>();
        private final Map<String, Supplier<GpuSampler>> samplers = new LinkedHashMap<>();
        private class_12250 textureTransform;
        private int bufferSize = 1536;
        private boolean flagged;

        private Builder(RenderPipeline pipeline) {
            this.pipeline = pipeline;
        }

        public Builder method_75934(String sampler, class_2960 texture) {
            textures.put(sampler, texture);
            return this;
        }

        public Builder method_76560(String sampler, class_2960 texture, Supplier<GpuSampler> gpuSampler) {
            textures.put(sampler, texture);
            samplers.put(sampler, gpuSampler);
            return this;
        }

        public Builder method_75933(class_12250 transform) {
            textureTransform = transform;
            return this;
        }

        public Builder method_75929(int size) {
            bufferSize = size;
            return this;
        }

        // A render-setup switch the code turns on for lines and billboards; kept as a flag.
        public Builder method_75937() {
            flagged = true;
            return this;
        }

        public class_12247 method_75938() {
            return new class_12247(pipeline, Map.copyOf(textures), Map.copyOf(samplers), textureTransform, bufferSize, flagged);
        }
    }
}
