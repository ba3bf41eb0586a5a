/*
 * Checks that a buffered stream starts with the PNG signature and an IHDR chunk whose width and
 * height are 1–4096, and restores the stream position so the caller can still read the whole
 * image.
 */
package com.zaltarel.client.asset;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class PngHeader {
    private PngHeader() {
    }

    /** Checks the PNG signature, IHDR chunk and dimensions without consuming the stream. */
    public static void validate(BufferedInputStream input) throws IOException {
        // 24 bytes cover the signature, chunk length, chunk type, width and height; a shorter
        // stream yields fewer bytes and fails below.
        input.mark(24);
        byte[] header = input.readNBytes(24);
        input.reset();

        byte[] signature = {(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a};
        if (header.length != 24 || !Arrays.equals(signature, Arrays.copyOf(header, 8))) {
            throw new IOException("Invalid or truncated PNG signature");
        }

        ByteBuffer bytes = ByteBuffer.wrap(header);
        if (bytes.getInt(8) != 13 || bytes.getInt(12) != 0x49484452) {
            throw new IOException("PNG must start with an IHDR chunk");
        }
        int width = bytes.getInt(16);
        int height = bytes.getInt(20);
        if (width <= 0 || height <= 0 || width > 4096 || height > 4096) {
            throw new IOException("PNG dimensions must be between 1 and 4096 pixels");
        }
    }
}
