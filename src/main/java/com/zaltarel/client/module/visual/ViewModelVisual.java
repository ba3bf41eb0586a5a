/*
 * Declares only feature(), returning VisualFeature.VIEW_MODEL, and inherits everything else from
 * VisualModule.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;

public class ViewModelVisual implements VisualModule {
    @Override public VisualFeature feature(){return VisualFeature.VIEW_MODEL;}
}
