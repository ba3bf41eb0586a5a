/*
 * A class_1043 texture that, after construction, uses the LINEAR sampler from RenderSystem's
 * sampler cache for field_63613.
 */
package com.zaltarel.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.util.function.Supplier;

import net.minecraft.class_1011;
import net.minecraft.class_1043;

public final class LinearTexture extends class_1043 {
   public LinearTexture(Supplier<String> name, class_1011 image) {
      super(name, image);
      this.field_63613 = RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR);
   }
}
