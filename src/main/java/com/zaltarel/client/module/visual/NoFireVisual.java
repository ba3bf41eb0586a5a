/*
 * Binds the NO_FIRE feature; only feature() is overridden, so the other VisualModule methods keep
 * their interface behaviour.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class NoFireVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.NO_FIRE;
    }
}
