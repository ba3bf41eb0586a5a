// Stand-in for Fabric API's WorldRenderContext: what a world render callback is handed; the host
// builds one per frame with the game renderer (its camera), the frame's matrix stack and the
// command queue.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_757;

public record WorldRenderContext(class_757 gameRenderer, class_4587 matrices, class_11659 commandQueue) {
}
