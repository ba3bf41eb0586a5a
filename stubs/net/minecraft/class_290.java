// Stand-in for Minecraft's VertexFormats (class_290): the named vertex layouts.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
    public static final VertexFormat field_1576 = new VertexFormat("position_color");
    public static final VertexFormat field_1575 = new VertexFormat("position_texture_color");
    public static final VertexFormat field_60033 = new VertexFormat("empty");

    private class_290() {}
}
