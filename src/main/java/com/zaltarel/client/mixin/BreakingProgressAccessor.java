/*
 * Mixin accessor that reads two private fields of class_636: the float field_3715 and the
 * class_2338 position field_3714.
 */
package com.zaltarel.client.mixin;

import net.minecraft.class_2338;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_636.class)
public interface BreakingProgressAccessor {
    @Accessor("field_3715")
    float zaltarel$breakingProgress();

    @Accessor("field_3714")
    class_2338 zaltarel$breakingPos();
}
