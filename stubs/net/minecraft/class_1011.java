// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels held in a Java array; PNGs are read with ImageIO.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width, height;
    /**
     * Pixels are kept as ARGB ints in a Java array, where the game keeps ABGR in native memory.
     */
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        // ImageIO also accepts formats other than PNG, which the game's loader rejects.
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Bad PNG");
        class_1011 result = new class_1011(image.getWidth(), image.getHeight(), true);
        for (int y = 0; y < result.height; y++)
            for (int x = 0; x < result.width; x++) result.pixels[y * result.width + x] = image.getRGB(x, y);
        return result;
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }

    public int method_61940(int x, int y) {
        check(x, y);
        return pixels[y * width + x];
    }

    public void method_61941(int x, int y, int argb) {
        check(x, y);
        pixels[y * width + x] = argb;
    }

    public void method_4326(int x, int y, int w, int h, int argb) {
        for (int py = y; py < y + h; py++)
            for (int px = x; px < x + w; px++) method_61941(px, py, argb);
    }

    private void check(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
    }

    @Override
    public void close() {}
}
