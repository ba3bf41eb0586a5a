/*
 * Downloads, verifies and unpacks a Vosk speech model into a directory under a given root.
 * ensureInstalled returns at once if every required model file is present. Otherwise it streams
 * the archive into a staging directory while counting and hashing, checks the exact size and
 * SHA-256, extracts with path and size limits, and moves the result into place. Progress goes
 * through the callback, and cancellation by supplier or thread interrupt is checked between chunks
 * and steps. Staging is cleaned up in a finally block.
 */
package com.zaltarel.client.voice;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.AccessDeniedException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class VoiceModelInstaller {
    /**
     * Each spec pins the exact archive size and SHA-256 hex digest, and the archive is named after
     * the directory.
     */
    public record ModelSpec(String directory, long bytes, String sha256) { public URI uri() { return URI.create("https://alphacephei.com/vosk/models/" + directory + ".zip"); } }
    public static final ModelSpec RUSSIAN = new ModelSpec("vosk-model-small-ru-0.22", 46_236_750L, "961d5ff98a17f4aa6de69864d0aa71fa5bac682301d2b5d17a3f24c5c99a46d4");
    public static final ModelSpec ENGLISH = new ModelSpec("vosk-model-small-en-us-0.15", 41_205_931L, "30f26242c4eb449f948e42cb302dd7a686cb29a3423a8367f99ff41780942498");
    public enum Phase { DOWNLOADING, INSTALLING }
    @FunctionalInterface public interface Progress { void update(Phase phase, long done, long total); }
    /**
     * Lets code in this package supply the archive stream in place of the HTTP download.
     */
    @FunctionalInterface interface Source { InputStream open() throws IOException; }
    /**
     * Paths are relative to the model directory, and installed treats any missing or empty one as
     * not installed.
     */
    private static final List<String> REQUIRED = List.of("am/final.mdl", "conf/model.conf", "conf/mfcc.conf", "graph/Gr.fst", "graph/HCLr.fst", "graph/phones/word_boundary.int", "graph/disambig_tid.int", "ivector/final.ie", "ivector/final.dubm", "ivector/final.mat", "ivector/global_cmvn.stats", "ivector/online_cmvn.conf", "ivector/splice.conf");
    private VoiceModelInstaller() {}
    /**
     * An I/O error while reading a size also counts as not installed, which leads to a reinstall.
     */
    public static boolean installed(Path directory) { for (var name : REQUIRED) { Path file = directory.resolve(name); try { if (!Files.isRegularFile(file) || Files.size(file) == 0L) return false; } catch (IOException e) { return false; } } return true; }
    public static Path ensureInstalled(Path root, ModelSpec spec, Progress progress, BooleanSupplier cancelled) throws IOException { return ensureInstalled(root, spec, progress, cancelled, () -> download(spec)); }
    private static InputStream download(ModelSpec spec) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) spec.uri().toURL().openConnection();
        // Redirects are not followed, so a 3xx response fails the status check below.
        connection.setConnectTimeout(15_000); connection.setReadTimeout(10_000); connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("User-Agent", "BubblesVisuals/voice-model-installer");
        // An unknown Content-Length (-1) is accepted because the copy loop enforces the size
        // anyway. The wrapper disconnects when the caller closes the stream.
        try { if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("Model server HTTP " + connection.getResponseCode()); long length = connection.getContentLengthLong(); if (length != -1L && length != spec.bytes()) throw new IOException("Unexpected model download size"); return new FilterInputStream(connection.getInputStream()) { @Override public void close() throws IOException { try { super.close(); } finally { connection.disconnect(); } } }; }
        catch (IOException | RuntimeException e) { connection.disconnect(); throw e; }
    }
    static Path ensureInstalled(Path root, ModelSpec spec, Progress progress, BooleanSupplier cancelled, Source source) throws IOException {
        // Only letters, digits, dot, underscore and hyphen are allowed, and . and .. are rejected,
        // so target is a direct child of base.
        if (!spec.directory().matches("[a-zA-Z0-9._-]+") || spec.directory().equals("..") || spec.directory().equals(".")) throw new IOException("Invalid model directory");
        Path base = root.toAbsolutePath().normalize(), target = base.resolve(spec.directory());
        checkCancelled(cancelled); if (installed(target)) return target; Files.createDirectories(base);
        // Staging sits inside base, which keeps the final move of the unpacked tree on the same
        // file store.
        Path staging = Files.createTempDirectory(base, ".voice-install-");
        try {
            Path archive = staging.resolve("model.zip"); MessageDigest hash; try { hash = MessageDigest.getInstance("SHA-256"); } catch (NoSuchAlgorithmException e) { throw new IOException(e); } long count = 0; progress.update(Phase.DOWNLOADING, 0, spec.bytes());
            try (InputStream input = source.open(); OutputStream output = Files.newOutputStream(archive)) {
                // The running count aborts an oversized stream as soon as it passes the expected
                // size.
                int read; byte[] buffer = new byte[65_536]; while ((read = input.read(buffer)) != -1) { checkCancelled(cancelled); count += read; if (count > spec.bytes()) throw new IOException("Model archive exceeds expected size"); output.write(buffer, 0, read); hash.update(buffer, 0, read); progress.update(Phase.DOWNLOADING, count, spec.bytes()); }
            }
            checkCancelled(cancelled);
            // Size and digest must both match. For example, a stream that ends one byte short
            // fails here.
            if (count != spec.bytes() || !HexFormat.of().formatHex(hash.digest()).equalsIgnoreCase(spec.sha256())) throw new IOException("Model archive checksum mismatch");
            progress.update(Phase.INSTALLING, count, spec.bytes()); Path unpacked = staging.resolve("unpacked"); extract(archive, unpacked, spec.directory(), cancelled);
            Path ready = unpacked.resolve(spec.directory()); if (!installed(ready)) throw new IOException("Incomplete speech model");
            // Rechecked because another installer may have finished the same target meanwhile.
            checkCancelled(cancelled); if (installed(target)) return target;
            // A partial target is moved aside to a unique name rather than deleted, so it can be
            // restored if the move below fails.
            Path backup = null; if (Files.exists(target)) { backup = base.resolve(spec.directory() + ".incomplete-" + UUID.randomUUID()); move(target, backup); }
            try { move(ready, target); return target; } catch (IOException e) {
                // Rolls back only while target is still absent, and a rollback failure is attached
                // to the original error.
                if (backup != null && !Files.exists(target)) try { move(backup, target); } catch (IOException rollback) { e.addSuppressed(rollback); }
                throw e;
            }
        } finally { cleanStaging(base, staging); }
    }
    /**
     * Each entry must start with the directory prefix, contain no backslash, colon or .. segment,
     * resolve under destination/directory and appear once. At most 128 entries and 256 MiB of
     * uncompressed data are allowed. For example, directory/am/final.mdl lands at
     * destination/directory/am/final.mdl, while other/x is rejected.
     */
    static void extract(Path archive, Path destination, String directory, BooleanSupplier cancelled) throws IOException {
        Path base = destination.toAbsolutePath().normalize(); Files.createDirectories(base); long expanded = 0; int entries = 0; Set<Path> seen = new HashSet<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive))) {
            ZipEntry entry; byte[] buffer = new byte[65_536];
            while ((entry = zip.getNextEntry()) != null) {
                checkCancelled(cancelled); var name = entry.getName(); Path file = base.resolve(name).normalize();
                if (++entries > 128 || !name.startsWith(directory + "/") || name.contains("\\") || name.contains(":") || Arrays.asList(name.split("/")).contains("..") || !file.startsWith(base.resolve(directory)) || !seen.add(file)) throw new IOException("Unsafe model archive entry");
                if (entry.isDirectory()) { Files.createDirectories(file); continue; }
                // Parents are created for file entries too, since an archive need not list its
                // directory entries.
                Files.createDirectories(file.getParent());
                // CREATE_NEW fails rather than overwrite an existing file.
                try (OutputStream output = Files.newOutputStream(file, StandardOpenOption.CREATE_NEW)) { int read; while ((read = zip.read(buffer)) != -1) { checkCancelled(cancelled); expanded += read; if (expanded > 256L * 1024L * 1024L) throw new IOException("Expanded model exceeds size limit"); output.write(buffer, 0, read); } }
            }
        } catch (InvalidPathException e) { throw new IOException("Invalid model archive path", e); }
    }
    /**
     * Checks the thread's interrupt flag as well as the caller's supplier.
     */
    private static void checkCancelled(BooleanSupplier cancelled) throws InterruptedIOException { if (Thread.currentThread().isInterrupted() || cancelled.getAsBoolean()) throw new InterruptedIOException("Model installation cancelled"); }
    /**
     * Retries only AccessDeniedException, for up to 13 attempts with 250 ms pauses (about 3 s in
     * total); other errors propagate at once. An interrupt during a pause restores the flag and
     * aborts.
     */
    private static void move(Path from, Path to) throws IOException { for (int attempt = 0; ; attempt++) { try { Files.move(from, to); return; } catch (AccessDeniedException e) { if (attempt >= 12) throw e; try { Thread.sleep(250L); } catch (InterruptedException interrupted) { Thread.currentThread().interrupt(); throw new InterruptedIOException("Model installation cancelled during move"); } } } }
    /**
     * Deletes only a directory directly under base that has the staging prefix. Reverse order
     * removes children before their parents, and I/O errors are ignored.
     */
    private static void cleanStaging(Path base, Path staging) { if (staging.getParent().equals(base) && staging.getFileName().toString().startsWith(".voice-install-")) { try (Stream<Path> paths = Files.walk(staging)) { for (var path : paths.sorted(Comparator.reverseOrder()).toList()) Files.deleteIfExists(path); } catch (IOException ignored) {} } }
}
