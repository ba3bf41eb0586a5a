/*
 * Holds a decoded block animation as fixed-rate RGBA frames and moves it to and from a
 * gzip-compressed file. Frames are packed one after another in rgba, each frameBytes() long, and
 * frameAt picks the frame for a playback time at FPS. store writes a header and the pixels through
 * a SHA-256 digest, so the file name comes from the compressed bytes. read checks the same header
 * limits before it allocates anything. container sniffs the first bytes of a source video to
 * choose the demuxer name that the decoder uses.
 */
package com.zaltarel.client.asset;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Pixels are stored row by row at four bytes each, frame after frame; the compact constructor
 * rejects any array whose length does not match, so frame offsets stay inside rgba.
 */
public record BlockVideoClip(int width, int height, int frames, byte[] rgba) {
    public static final int SIZE = 192, FPS = 24, MAX_FRAMES = 192, MAGIC = 0x42564131;
    public static final long MAX_SOURCE_BYTES = 128L * 1024 * 1024, MAX_FILE_BYTES = 32L * 1024 * 1024;

    public BlockVideoClip {
        if (width < 1 || height < 1 || width > SIZE || height > SIZE
                || frames < 1 || frames > MAX_FRAMES || rgba == null || rgba.length != width * height * 4 * frames)
            throw new IllegalArgumentException("Invalid block animation dimensions");
    }

    public int frameBytes() { return width * height * 4; }
    /**
     * Wraps time into the loop: at 2.5 s with 48 frames, floor(2.5 × 24) = 60 and 60 mod 48 = 12;
     * floorMod also keeps negative times within 0..frames-1.
     */
    public int frameAt(double seconds) { return Math.floorMod((long) Math.floor(seconds * FPS), frames); }
    public double seconds() { return frames / (double) FPS; }

    public static Path store(Path folder, BlockVideoClip clip) throws IOException {
        Files.createDirectories(folder);
        // The temporary file sits in the same folder, so the finished file can be moved into place
        // atomically.
        Path temporary = Files.createTempFile(folder, "block-import-", ".part");
        try {
            MessageDigest sha; try { sha = MessageDigest.getInstance("SHA-256"); }
            catch (NoSuchAlgorithmException error) { throw new AssertionError(error); }
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(
                    new DigestOutputStream(Files.newOutputStream(temporary), sha)))) {
                out.writeInt(MAGIC); out.writeInt(clip.width); out.writeInt(clip.height);
                out.writeInt(clip.frames); out.writeInt(FPS); out.write(clip.rgba);
            }
            // The digest covers the compressed bytes written to disk, so identical clips get the
            // same name and a repeated import reuses one file.
            Path target = folder.resolve("block-" + HexFormat.of().formatHex(sha.digest()).substring(0, 32) + ".bva");
            // An existing file with identical content is left untouched, and any other file is
            // replaced. In every case the finally block removes the temporary file, which is a
            // no-op after a successful move.
            if (!Files.exists(target) || Files.mismatch(temporary, target) != -1)
                Files.move(temporary, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            return target;
        } finally { Files.deleteIfExists(temporary); }
    }

    public static BlockVideoClip read(Path path) throws IOException {
        if (!Files.isRegularFile(path) || Files.size(path) > MAX_FILE_BYTES) throw new IOException("Animation file missing or too large");
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(Files.newInputStream(path))))) {
            if (in.readInt() != MAGIC) throw new IOException("Unsupported animation");
            int w = in.readInt(), h = in.readInt(), n = in.readInt(), fps = in.readInt();
            // Limits are checked before allocating: the largest accepted clip needs 192 × 192 × 4
            // × 192 = 28,311,552 bytes.
            if (w < 1 || h < 1 || w > SIZE || h > SIZE || n < 1 || n > MAX_FRAMES || fps != FPS) throw new IOException("Invalid animation header");
            byte[] bytes = new byte[w * h * 4 * n]; in.readFully(bytes);
            // Any byte after the last frame makes the file invalid rather than being ignored.
            if (in.read() != -1) throw new IOException("Trailing animation data");
            return new BlockVideoClip(w, h, n, bytes);
        }
    }

    public static String container(Path source) throws IOException {
        if (!Files.isRegularFile(source) || Files.size(source) > MAX_SOURCE_BYTES) throw new IOException("Choose a video up to 128 MB");
        byte[] head; try (InputStream in = Files.newInputStream(source)) { head = in.readNBytes(16); }
        // Twelve bytes is the minimum for the AVI check, which reads up to offset 10.
        if (head.length < 12) throw new IOException("Video file is empty or incomplete");
        // The first match wins, and anything unrecognised is rejected before the decoder opens the
        // file; any file with these four bytes at offset 4 is opened as mov.
        if (head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') return "mov";
        if (head[0] == 0x1a && (head[1] & 255) == 0x45 && (head[2] & 255) == 0xdf && (head[3] & 255) == 0xa3) return "matroska";
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') return "gif";
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'A' && head[9] == 'V' && head[10] == 'I') return "avi";
        throw new IOException("Supported formats: MP4, MOV, WebM, MKV, AVI, GIF");
    }
}
