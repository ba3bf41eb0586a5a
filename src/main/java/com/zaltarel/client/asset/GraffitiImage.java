/*
 * Turns an imported PNG into a square PNG small enough for a graffiti packet. It checks the raw
 * header, decodes the image with ImageIO, then redraws it at 128, 96 and 64 pixels. The first
 * encoding that GraffitiProtocol.validImage accepts is returned.
 */
package com.zaltarel.client.asset;

import com.zaltarel.network.GraffitiProtocol;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

public final class GraffitiImage {
    public static byte[] encode(byte[] png) throws IOException {
        if (png.length > 1024 * 1024) throw new IOException("Imported image is too large");
        ByteBuffer b = ByteBuffer.wrap(png);
        // Header checks before decoding: at least 33 bytes, a fixed eight-byte signature, a first
        // chunk of length 13 with a fixed type, and width and height at offsets 16 and 20 between
        // 1 and 256.
        if (png.length < 33 || b.getLong(0) != -8552249625308161526L || b.getInt(8) != 13
                || b.getInt(12) != 0x49484452 || b.getInt(16) < 1 || b.getInt(20) < 1
                || b.getInt(16) > 256 || b.getInt(20) > 256) throw new IOException("Import the image first");
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(png));
        if (source == null) throw new IOException("Invalid PNG");
        try {
            for (int side : new int[]{128, 96, 64}) {
                // Every output size is square, so non-square sources are stretched to fill it.
                BufferedImage resized = new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = resized.createGraphics();
                try {
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    g.drawImage(source, 0, 0, side, side, null);
                } finally { g.dispose(); }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(resized, "PNG", out); resized.flush();
                byte[] encoded = out.toByteArray();
                // Larger sizes are tried first; if even 64 × 64 is rejected, the import fails.
                if (GraffitiProtocol.validImage(encoded)) return encoded;
            }
            throw new IOException("Unable to fit the image into a graffiti packet");
        } finally { source.flush(); }
    }
}
