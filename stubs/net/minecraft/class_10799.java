// Stand-in for Minecraft's RenderPipelines (class_10799): the snippets and built-in pipelines the
// code names, and the registry method_67887 adds to (registered() lists it).
package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class class_10799 {
    private static final List<RenderPipeline> REGISTERED = new CopyOnWriteArrayList<>();

    /** Position + color snippet. */
    public static final RenderPipeline.Snippet field_56860 = new RenderPipeline.Snippet(
            class_2960.method_60655("minecraft", "core/position_color"), class_2960.method_60655("minecraft", "core/position_color"),
            List.of(), class_290.field_1576, VertexFormat.class_5596.field_27382, null);
    /** Position + texture + color snippet. */
    public static final RenderPipeline.Snippet field_56864 = new RenderPipeline.Snippet(
            class_2960.method_60655("minecraft", "core/position_tex_color"), class_2960.method_60655("minecraft", "core/position_tex_color"),
            List.of("Sampler0"), class_290.field_1575, VertexFormat.class_5596.field_27382, null);
    /** GUI colored quads. */
    public static final RenderPipeline field_56879 = method_67887(RenderPipeline.builder(field_56860)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/gui")).withBlend(BlendFunction.TRANSLUCENT).build());
    /** GUI textured quads. */
    public static final RenderPipeline field_56883 = method_67887(RenderPipeline.builder(field_56864)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/gui_textured")).withBlend(BlendFunction.TRANSLUCENT).build());
    /** World lines. */
    public static final RenderPipeline field_64567 = method_67887(RenderPipeline.builder(field_56860)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/lines")).withBlend(BlendFunction.TRANSLUCENT).build());

    private class_10799() {}

    public static RenderPipeline method_67887(RenderPipeline pipeline) {
        // A list keeps both entries when a location is registered twice, where the game's map
        // keyed by location keeps only the later one.
        REGISTERED.add(pipeline);
        return pipeline;
    }

    public static List<RenderPipeline> registered() {
        return List.copyOf(REGISTERED);
    }
}
