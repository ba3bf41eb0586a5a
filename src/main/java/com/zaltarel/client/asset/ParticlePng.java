/*
 * Turns a user-supplied PNG or JPEG into a 256×256 ARGB PNG and saves it under a name derived from
 * its content. normalize caps the file at 32 MB, picks the format from the leading bytes, checks
 * dimensions, decodes with subsampling, fits the image centred on a transparent canvas and
 * re-encodes it as PNG. store hashes the result with SHA-256, reuses an identical existing file,
 * and otherwise writes through a temporary file and a move. Every failure surfaces as an
 * IOException, with UnsupportedFormatException marking input that is neither format.
 */
package com.zaltarel.client.asset;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class ParticlePng {
    public static final int SIZE = 256;
    /**
     * 32 × 1024 × 1024 = 33,554,432 bytes.
     */
    public static final int MAX_BYTES = 32 * 1024 * 1024;

    /**
     * A separate subtype lets ParticleImageImport tell a wrong format apart from other read or
     * write errors.
     */
    public static final class UnsupportedFormatException extends IOException {
        public UnsupportedFormatException() {
            super("Choose a PNG or JPG image");
        }
    }

    private ParticlePng() {
    }

    /**
     * Reads PNG/JPG pixels only, draws centred on a transparent 256×256 canvas,
     * and re-encodes as PNG.
     */
    public static byte[] normalize(Path path) throws IOException {
        // Rejecting by size before reading avoids loading huge files into memory.
        if (!Files.isRegularFile(path) || Files.size(path) > MAX_BYTES) {
            throw new IOException("Image: maximum 32 MB");
        }

        byte[] bytes;
        try (InputStream input = Files.newInputStream(path)) {
            // Reading one byte past the cap lets the next check catch a file that grew after the
            // size test.
            bytes = input.readNBytes(MAX_BYTES + 1);
        }
        if (bytes.length > MAX_BYTES) {
            throw new IOException("Image: maximum 32 MB");
        }

        ByteBuffer signature = ByteBuffer.wrap(bytes);
        String format;
        if (bytes.length >= 8 && signature.getLong(0) == -8552249625308161526L) {
            // 33 bytes cover the 8-byte signature, the 4-byte chunk length, the 4-byte type, 13
            // bytes of IHDR data and the 4-byte CRC; the length and tag are checked as in
            // PngHeader.
            if (bytes.length < 33 || signature.getInt(8) != 13 || signature.getInt(12) != 0x49484452) {
                throw new IOException("Invalid PNG header");
            }
            // Width and height sit big-endian at offsets 16 and 20, so oversized PNGs are rejected
            // before any decoding.
            checkDimensions(signature.getInt(16), signature.getInt(20));
            format = "PNG";
        } else if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 && (bytes[2] & 0xFF) == 0xFF) {
            format = "JPEG";
        } else {
            throw new UnsupportedFormatException();
        }

        // JPEG dimensions come only from the decoder, so checkDimensions runs again below for both
        // formats.
        try (MemoryCacheImageInputStream decoded = new MemoryCacheImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
            if (!readers.hasNext()) {
                throw new IOException(format + " decoder unavailable");
            }
            ImageReader reader = readers.next();
            try {
                // Seek-forward-only and ignore-metadata, since only the first image's pixels are
                // read.
                reader.setInput(decoded, true, true);
                int sourceWidth = reader.getWidth(0);
                int sourceHeight = reader.getHeight(0);
                checkDimensions(sourceWidth, sourceHeight);

                ImageReadParam read = reader.getDefaultReadParam();
                // Example: a 4000×3000 source gives step 7 and is decoded at about 572×429;
                // sources up to 1023 px on the longer side use step 1.
                int step = Math.max(1, Math.max(sourceWidth, sourceHeight) / 512);
                read.setSourceSubsampling(step, step, 0, 0);
                BufferedImage source = reader.read(0, read);

                BufferedImage canvas = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
                Graphics2D context = canvas.createGraphics();
                try {
                    // Src writes source pixels, alpha included, onto the transparent canvas
                    // instead of blending them.
                    context.setComposite(AlphaComposite.Src);
                    context.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                    // Fits the longer side to 252 px, leaving a 2 px margin. Example: 1000×500
                    // gives scale 0.252, a 252×126 draw at (2, 65).
                    double scale = (double) (SIZE - 4) / Math.max(sourceWidth, sourceHeight);
                    // The minimum of 1 keeps extreme shapes visible: 16384×1 would otherwise round
                    // to a height of 0.
                    int drawWidth = Math.max(1, (int) Math.round(sourceWidth * scale));
                    int drawHeight = Math.max(1, (int) Math.round(sourceHeight * scale));
                    context.drawImage(source, (SIZE - drawWidth) / 2, (SIZE - drawHeight) / 2, drawWidth, drawHeight, null);
                } finally {
                    context.dispose();
                    source.flush();
                }

                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // ImageIO.write returns false when no PNG writer is available.
                if (!ImageIO.write(canvas, "PNG", output)) {
                    throw new IOException("PNG encoder unavailable");
                }
                canvas.flush();
                return output.toByteArray();
            } finally {
                reader.dispose();
            }
        }
    }

    private static void checkDimensions(int width, int height) throws IOException {
        // The pixel total is capped separately: 10000×7000 is 70 million pixels and fails even
        // though each side is within 16,384.
        if (width <= 0 || height <= 0 || width > 16_384 || height > 16_384 || (long) width * height > 64_000_000L) {
            throw new IOException("Image: maximum 16384 px / 64 megapixels");
        }
    }

    /** Stores the image under a content-hash name, reusing an identical existing file. */
    public static Path store(Path directory, byte[] png) throws IOException {
        try {
            // The full 64-hex-character digest is computed, but only its first 24 characters go
            // into the file name.
            String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(png));
            Files.createDirectories(directory);
            Path target = directory.resolve("particle-" + digest.substring(0, 24) + ".png");
            // An identical file is returned as is; a file whose name matches but whose content
            // differs is replaced below.
            if (Files.exists(target) && Arrays.equals(Files.readAllBytes(target), png)) {
                return target;
            }

            // The temporary file sits in the target directory, so the move stays on one file
            // system and, where atomic, never leaves a half-written target.
            Path temporary = Files.createTempFile(directory, "particle-", ".tmp");
            try {
                Files.write(temporary, png);
                try {
                    Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                } catch (AtomicMoveNotSupportedException ignored) {
                    Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);
                }
            } finally {
                // After a successful move this finds nothing; after a failure it removes the
                // leftover temporary file.
                Files.deleteIfExists(temporary);
            }
            return target;
        } catch (NoSuchAlgorithmException impossible) {
            throw new IOException(impossible);
        }
    }
}
