/*
 * Declares the FOG feature; its only override is feature().
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class FogVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.FOG;
    }
}
