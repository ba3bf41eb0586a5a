/*
 * Registers PLAYER_WINGS as a visual module whose only override is feature().
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class PlayerWingsVisual implements VisualModule {
	
	@Override
	public VisualFeature feature() {
		return VisualFeature.PLAYER_WINGS;
	}
}
