/*
 * Draws a flat grid of chunk borders around the client player, just above their interpolated
 * height, plus optional vertical posts at the corners of the player's own chunk. Nothing is drawn
 * when there is no player or when field_1842 is set.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.WorldRenderUtil;
import com.zaltarel.client.util.ExplorerMath;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_310;

public final class ChunkGridVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.CHUNK_GRID;
    }

    @Override
    public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float delta) {
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }
        BubblesConfig.Explorer c = config.explorer;
        // The radius is clamped to 1–4. For example, r = 2 gives 5 chunks per side and 6 lines
        // each way, for i from 0 to 5.
        int r = Math.clamp(c.chunkRadius, 1, 4);
        int x = ExplorerMath.chunkOrigin(client.field_1724.method_31477());
        int z = ExplorerMath.chunkOrigin(client.field_1724.method_31479());
        int lowX = x - r * 16;
        int lowZ = z - r * 16;
        // The high edges add r + 1 chunks because x and z are the low corner of the player's
        // chunk, taken from ExplorerMath.
        int highX = x + (r + 1) * 16;
        int highZ = z + (r + 1) * 16;
        // Lines sit 0.035 above the y of the player's interpolated position.
        double y = client.field_1724.method_30950(delta).field_1351 + 0.035;
        for (int i = 0; i <= r * 2 + 1; ++i) {
            WorldRenderUtil.line(context, new class_243(lowX + i * 16, y, lowZ), new class_243(lowX + i * 16, y, highZ), c.chunkColor, c.chunkWidth);
            WorldRenderUtil.line(context, new class_243(lowX, y, lowZ + i * 16), new class_243(highX, y, lowZ + i * 16), c.chunkColor, c.chunkWidth);
        }
        if (c.chunkPosts) {
            // Draws four posts, each 4 blocks tall, at the chunk corners where dx and dz are 0 or
            // 16.
            for (int dx = 0; dx <= 16; dx += 16) {
                for (int dz = 0; dz <= 16; dz += 16) {
                    WorldRenderUtil.line(context, new class_243(x + dx, y, z + dz), new class_243(x + dx, y + 4, z + dz), c.chunkColor, c.chunkWidth);
                }
            }
        }
    }
}
