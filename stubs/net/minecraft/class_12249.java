// Stand-in for Minecraft's RenderLayers (class_12249): texture-keyed entity layers, one per texture.
package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches one layer per texture id, so equal ids get the same layer; each setup binds the texture
 * only as Sampler0.
 */
public final class class_12249 {
    private static final RenderPipeline ENTITY_TRANSLUCENT = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/entity_translucent")).withBlend(BlendFunction.TRANSLUCENT).withCull(false).build());
    private static final RenderPipeline ENTITY_CUTOUT = class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
            .withLocation(class_2960.method_60655("minecraft", "pipeline/entity_cutout")).build());
    private static final Map<class_2960, class_1921> TRANSLUCENT = new ConcurrentHashMap<>();
    private static final Map<class_2960, class_1921> CUTOUT = new ConcurrentHashMap<>();

    private class_12249() {}

    /** Translucent entity layer for a texture. */
    public static class_1921 method_76000(class_2960 texture) {
        return TRANSLUCENT.computeIfAbsent(texture, id -> class_1921.method_75940("entity_translucent",
                class_12247.method_75927(ENTITY_TRANSLUCENT).method_75934("Sampler0", id).method_75938()));
    }

    /** Solid (cutout) entity layer for a texture. */
    public static class_1921 method_75994(class_2960 texture) {
        return CUTOUT.computeIfAbsent(texture, id -> class_1921.method_75940("entity_cutout",
                class_12247.method_75927(ENTITY_CUTOUT).method_75934("Sampler0", id).method_75938()));
    }
}
