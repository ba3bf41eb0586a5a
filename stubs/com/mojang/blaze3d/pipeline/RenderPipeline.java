// Stand-in for Blaze3D's RenderPipeline: the settings a pipeline was built with (location, shaders,
// samplers, uniforms, vertex format, depth, blend, cull); nothing is compiled.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

public final class RenderPipeline {
    private final class_2960 location;
    private final class_2960 vertexShader;
    private final class_2960 fragmentShader;
    private final List<String> samplers;
    private final Map<String, class_10789> uniforms;
    private final VertexFormat vertexFormat;
    private final VertexFormat.class_5596 vertexFormatMode;
    private final DepthTestFunction depthTestFunction;
    private final boolean writeDepth;
    private final boolean cull;
    private final BlendFunction blendFunction;

    private RenderPipeline(Builder b) {
        location = b.location;
        vertexShader = b.vertexShader;
        fragmentShader = b.fragmentShader;
        samplers = List.copyOf(b.samplers);
        uniforms = Map.copyOf(b.uniforms);
        vertexFormat = b.vertexFormat;
        vertexFormatMode = b.vertexFormatMode;
        depthTestFunction = b.depthTestFunction;
        writeDepth = b.writeDepth;
        cull = b.cull;
        blendFunction = b.blendFunction;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.apply(snippet);
        return builder;
    }

    public class_2960 getLocation() { return location; }
    public class_2960 getVertexShader() { return vertexShader; }
    public class_2960 getFragmentShader() { return fragmentShader; }
    public List<String> getSamplers() { return samplers; }
    public Map<String, class_10789> getUniforms() { return uniforms; }
    public VertexFormat getVertexFormat() { return vertexFormat; }
    public VertexFormat.class_5596 getVertexFormatMode() { return vertexFormatMode; }
    public DepthTestFunction getDepthTestFunction() { return depthTestFunction; }
    public boolean isWriteDepth() { return writeDepth; }
    public boolean isCull() { return cull; }
    public BlendFunction getBlendFunction() { return blendFunction; }

    @Override
    public String toString() {
        return "RenderPipeline[" + location + ", vertex=" + vertexShader + ", fragment=" + fragmentShader + "]";
    }

    /** Shared settings a pipeline builder starts from; null or empty parts leave the builder as it is. */
    public record Snippet(class_2960 vertexShader, class_2960 fragmentShader, List<String> samplers, VertexFormat vertexFormat,
                          VertexFormat.class_5596 vertexFormatMode, BlendFunction blendFunction) {
    }

    public static final class Builder {
        private class_2960 location;
        private class_2960 vertexShader;
        private class_2960 fragmentShader;
        private final List<String> samplers = new ArrayList<>();
        private final Map<String, class_10789> uniforms = new LinkedHashMap<>();
        private VertexFormat vertexFormat;
        private VertexFormat.class_5596 vertexFormatMode;
        private DepthTestFunction depthTestFunction = DepthTestFunction.LEQUAL_DEPTH_TEST;
        private boolean writeDepth = true;
        private boolean cull = true;
        private BlendFunction blendFunction;

        private void apply(Snippet s) {
            if (s.vertexShader() != null) vertexShader = s.vertexShader();
            if (s.fragmentShader() != null) fragmentShader = s.fragmentShader();
            samplers.addAll(s.samplers());
            if (s.vertexFormat() != null) vertexFormat = s.vertexFormat();
            if (s.vertexFormatMode() != null) vertexFormatMode = s.vertexFormatMode();
            if (s.blendFunction() != null) blendFunction = s.blendFunction();
        }

        public Builder withLocation(class_2960 location) { this.location = location; return this; }
        public Builder withVertexShader(class_2960 shader) { vertexShader = shader; return this; }
        public Builder withFragmentShader(class_2960 shader) { fragmentShader = shader; return this; }
        public Builder withSampler(String name) { samplers.add(name); return this; }
        public Builder withUniform(String name, class_10789 type) { uniforms.put(name, type); return this; }
        public Builder withDepthTestFunction(DepthTestFunction function) { depthTestFunction = function; return this; }
        public Builder withDepthWrite(boolean write) { writeDepth = write; return this; }
        public Builder withCull(boolean cull) { this.cull = cull; return this; }
        public Builder withBlend(BlendFunction blend) { blendFunction = blend; return this; }

        public Builder withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) {
            vertexFormat = format;
            vertexFormatMode = mode;
            return this;
        }

        /**
         * Builds whatever is set, nulls included; Minecraft's builder throws IllegalStateException
         * when location, shaders or vertex format are missing.
         */
        public RenderPipeline build() {
            return new RenderPipeline(this);
        }
    }
}
