/*
 * Wraps a VisualFeature in a module whose only override is feature(), giving that feature an
 * identity with no behavior of its own.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class ToggleOnlyVisual implements VisualModule {
    private final VisualFeature feature;

    public ToggleOnlyVisual(VisualFeature feature) {
        this.feature = feature;
    }

    @Override
    public VisualFeature feature() {
        return feature;
    }
}
