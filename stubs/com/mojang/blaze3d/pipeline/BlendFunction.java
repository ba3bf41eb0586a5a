// Stand-in for Blaze3D's BlendFunction: the named blend modes the code picks.
package com.mojang.blaze3d.pipeline;

public enum BlendFunction {
    TRANSLUCENT,
    TRANSLUCENT_PREMULTIPLIED_ALPHA
}
