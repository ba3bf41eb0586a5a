/*
 * Lets the user pick a local image for the skin or graffiti slot. choose() shows a file dialog on
 * a single daemon worker. It converts the file with skin() or ParticlePng.normalize and writes it
 * through ParticlePng.store. The result then goes back to the client thread, which updates status,
 * points the config at the new file name, enables the feature, reloads textures and saves. The
 * busy flag rejects overlapping imports. status holds the text the UI shows.
 */
package com.zaltarel.client.asset;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.minecraft.class_310;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/** Imports local appearance images off-thread and stores normalized copies in the assets dir. */
public final class AppearanceImageImport {
    /**
     * Picks the dialog title, the conversion path and which appearance field and feature flag get
     * set.
     */
    public enum Kind { SKIN, GRAFFITI }
    /**
     * One daemon thread, so work runs in submission order and never keeps the JVM running.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "Bubbles appearance import"); t.setDaemon(true); return t; });
    /**
     * busy is cleared only inside the client-thread callback, so cancelled or failed imports still
     * unlock the next choose().
     */
    private static volatile boolean busy; private static String status = "";
    public static String status() { return status; }

    public static void choose(Kind kind, BubblesConfig config) {
        // Returns silently while another import is in progress.
        if (busy) return; busy = true; status = BubblesText.text(config, "Choose an image in the file dialog", "Выбери картинку в окне выбора файла");
        // Captured now so the callback can tell whether the appearance object was replaced while
        // the dialog was open.
        BubblesConfig.Appearance appearance = config.appearance;
        WORKER.execute(() -> {
            Path result = null; String error = null;
            try {
                String selected = TinyFileDialogs.tinyfd_openFileDialog(
                        kind == Kind.SKIN ? "Bubbles: Skin PNG 64 x 64" : "Bubbles: Graffiti PNG / JPG",
                        Path.of(System.getProperty("user.home"), "Downloads").toString() + File.separator, null, null, false);
                // A cancelled dialog gives null: no error, status is cleared and nothing is
                // applied.
                if (selected != null) {
                    byte[] png = kind == Kind.SKIN ? skin(Path.of(selected)) : ParticlePng.normalize(Path.of(selected));
                    result = ParticlePng.store(ZaltaRelClient.configManager().getAssetsDir(), png);
                }
            } catch (Exception e) { error = e.getMessage(); }
            Path imported = result; String failed = error;
            class_310.method_1551().execute(() -> { busy = false;
                if (failed != null) { status = BubblesText.text(config, "Import failed: ", "Не удалось загрузить: ") + failed; return; }
                status = "";
                // Skip applying if the config was swapped or replaced while the dialog was open
                if (imported == null || ZaltaRelClient.config() != config || config.appearance != appearance) return;
                // Only the file name is stored; AssetTextureManager.pathFor resolves relative
                // names against the same assets directory that store writes into.
                if (kind == Kind.SKIN) { appearance.skinFile = imported.getFileName().toString(); config.playerSkin.enabled = true; }
                else { appearance.graffitiFile = imported.getFileName().toString(); config.graffiti.enabled = true; }
                // reloadAll clears the probe throttle, so the next texture lookup reads the new
                // file immediately.
                AssetTextureManager.reloadAll();
                ZaltaRelClient.saveConfig();
                status = BubblesText.text(config, "Image ready", "Картинка загружена");
            });
        });
    }

    /**
     * The size check runs before reading, and reading stops one byte past 1 MiB, so a file that
     * grew after the check is still rejected. Files under 33 bytes are too short for the header
     * fields read below.
     */
    public static byte[] skin(Path path) throws IOException {
        if (Files.size(path) > 1_048_576L) throw new IOException("Skin PNG: maximum 1 MiB");
        byte[] bytes;
        try (InputStream in = Files.newInputStream(path)) { bytes = in.readNBytes(1_048_577); }
        if (bytes.length > 1_048_576 || bytes.length < 33) throw new IOException("Skin PNG: invalid size");
        ByteBuffer header = ByteBuffer.wrap(bytes);
        // PNG signature, then IHDR width and height
        if (header.getLong() != -8552249625308161526L || header.getInt(16) != 64 || header.getInt(20) != 64) throw new IOException("Skin PNG must be 64 x 64 pixels");
        // Decoding and re-encoding with ImageIO writes a fresh PNG from the pixels alone, since no
        // metadata is passed to write.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) throw new IOException("Invalid skin PNG");
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) { ImageIO.write(image, "PNG", out); return out.toByteArray(); }
        finally { image.flush(); }
    }
}
