// Stand-in for Minecraft's Framebuffer (class_276): its size and stand-in color/depth textures.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

public class class_276 {
    private final String name;
    private final boolean useDepth;
    public int field_1482; // texture width
    public int field_1481; // texture height
    private GpuTexture color, depth;
    private GpuTextureView colorView, depthView;

    public class_276(String name, int width, int height, boolean useDepth) {
        this.name = name;
        this.useDepth = useDepth;
        method_1234(width, height);
    }

    /**
     * No bounds check here: Minecraft throws IllegalArgumentException for a width or height that
     * is zero, negative or above the device's maximum texture size.
     */
    public void method_1234(int width, int height) {
        method_1238();
        field_1482 = width;
        field_1481 = height;
        color = RenderSystem.getDevice().createTexture(name + " / Color", 15, TextureFormat.RGBA8, width, height, 1, 1);
        colorView = RenderSystem.getDevice().createTextureView(color);
        if (useDepth) {
            depth = RenderSystem.getDevice().createTexture(name + " / Depth", 15, TextureFormat.DEPTH32, width, height, 1, 1);
            depthView = RenderSystem.getDevice().createTextureView(depth);
        }
    }

    public void method_1238() {
        if (color != null) { colorView.close(); color.close(); }
        if (depth != null) { depthView.close(); depth.close(); }
        color = depth = null;
        colorView = depthView = null;
    }

    public GpuTexture method_30277() { return color; }
    public GpuTexture method_30278() { return depth; }
    public GpuTextureView method_71639() { return colorView; }
    public GpuTextureView method_71640() { return depthView; }
}
