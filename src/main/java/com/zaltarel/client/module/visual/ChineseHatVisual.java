/*
 * Provides the CHINESE_HAT feature through feature() and adds no tick or render code of its own.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class ChineseHatVisual implements VisualModule {
    @Override
    public VisualFeature feature() {
        return VisualFeature.CHINESE_HAT;
    }
}
