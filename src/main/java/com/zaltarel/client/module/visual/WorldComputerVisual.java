/*
 * Ties the WORLD_COMPUTER feature to WorldComputer's static state. Each client tick advances it,
 * world rendering hands the context to its renderer, and reset closes it, so all lifecycle state
 * stays inside WorldComputer.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.browser.WorldComputer;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_310;

public final class WorldComputerVisual implements VisualModule {
	@Override public VisualFeature feature() { return VisualFeature.WORLD_COMPUTER; }
	@Override public void tick(class_310 client, BubblesConfig config) { WorldComputer.tick(); }
	@Override
	public void renderWorld(WorldRenderContext context, class_310 client, BubblesConfig config, float delta) {
		WorldComputer.renderer().render(context);
	}
	@Override public void reset() { WorldComputer.close(); }
}
