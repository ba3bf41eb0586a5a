/*
 * Mixin accessor that exposes the private field_2060 map of class_337, keyed by UUID with
 * class_345 values.
 */
package com.zaltarel.client.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_337;
import net.minecraft.class_345;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_337.class)
public interface BossBarHudAccessor {
    @Accessor("field_2060")
    Map<UUID, class_345> zaltarel$getBossBars();
}
