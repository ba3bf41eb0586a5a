// Stand-in for Minecraft's Window (class_1041): a framebuffer size and GUI scale the host sets; no GLFW window.
package net.minecraft;

public class class_1041 {
    private int width = 1920, height = 1080, scale = 2;

    /** Host: sets the framebuffer size and the GUI scale factor; reopen the screen (setScreen) to re-init it. */
    public void setSize(int width, int height, int scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public int method_4486() { return (int) Math.ceil(width / (double) scale); }
    public int method_4502() { return (int) Math.ceil(height / (double) scale); }
    public int method_4489() { return width; }
    public int method_4506() { return height; }
    /**
     * Always 0, as no GLFW window exists here, while the game returns its window handle.
     */
    public long method_4490() { return 0L; }
    public int method_22092() { return 60; }
}
