/*
 * Turns an imported block video file into a texture atlas for hit particles. When the wanted file
 * changes, prepare() resets and builds the atlas on a single background thread. It then finishes
 * on the client thread by copying the pixels into an image and registering it under ID. A
 * generation counter, bumped by reset(), discards work from superseded requests. layout() and
 * ready() expose the result once both texture and layout are set.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.BlockVideoClip;
import com.zaltarel.client.asset.ParticleVideoAtlas;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class ParticleVideoTexture {
    public static final class_2960 ID =
        class_2960.method_60655("zaltarel", "dynamic/particle_video");
    /**
     * A single daemon thread, so atlas builds run one at a time and never keep the JVM alive.
     */
    private static final ExecutorService READER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Bubbles particle video atlas");
        t.setDaemon(true);
        return t;
    });

    /**
     * The file the current state belongs to. prepare() does nothing while the wanted file equals
     * it, so a failed file is not retried until the choice changes.
     */
    private static String requested = "";
    private static volatile int generation;
    private static ParticleVideoAtlas.Layout layout;
    private static LinearTexture texture;
    private static boolean loading;
    private static boolean failed;
    private static int uploads;

    private ParticleVideoTexture() {
    }

    public static ParticleVideoAtlas.Layout layout() {
        return layout;
    }

    public static int uploads() {
        return uploads;
    }

    public static boolean ready() {
        return texture != null && layout != null;
    }

    public static String status(BubblesConfig config) {
        if (loading) {
            return BubblesText.text(config, "Preparing particle frames…",
                "Подготовка кадров частиц…");
        }
        if (failed) {
            return BubblesText.text(config, "Video unavailable. Import it again.",
                "Видео недоступно. Загрузи его заново.");
        }
        if (ready()) {
            return BubblesText.text(config, "Ready · ", "Готово · ")
                + layout.frames() + BubblesText.text(config, " frames", " кадров");
        }
        return "";
    }

    public static void prepare(BubblesConfig config) {
        BubblesConfig.Effects effects = config.effects;
        // If either switch is off, the request becomes the empty name, which resets any loaded
        // atlas.
        String file = effects.useCustomParticleVideo && effects.customHitParticles
            ? effects.particleVideoFile : "";
        if (file.equals(requested)) {
            return;
        }
        reset();
        requested = file;
        // Only names of the form block-, then 32 lowercase hex digits, then .bva are loaded. Other
        // names stay recorded as requested, with nothing loaded and an empty status.
        if (!file.matches("block-[a-f0-9]{32}\\.bva")) {
            return;
        }

        // Results from an older request are dropped once the generation has moved on
        int ticket = generation;
        loading = true;
        Path path = ZaltaRelClient.configManager().getAssetsDir().resolve(file);
        CompletableFuture.supplyAsync(() -> {
            // If the request was superseded before the job started, the file is not read.
            if (ticket != generation) {
                return null;
            }
            try {
                return ParticleVideoAtlas.build(BlockVideoClip.read(path));
            } catch (Exception error) {
                throw new CompletionException(error);
            }
        }, READER).whenComplete((atlas, error) -> class_310.method_1551().execute(() -> {
            if (ticket != generation) {
                return;
            }
            loading = false;
            // The config may have changed during the build; if this file is no longer wanted,
            // everything is reset instead of uploaded.
            if (config != ZaltaRelClient.config() || effects != config.effects
                || !effects.useCustomParticleVideo || !effects.customHitParticles
                || !file.equals(effects.particleVideoFile)
                || !config.enabled(VisualFeature.HIT_PARTICLES)) {
                reset();
                return;
            }
            // requested stays set on failure, so status() reports it and prepare() won't loop on
            // it.
            if (error != null || atlas == null) {
                failed = true;
                LoggerFactory.getLogger("ZaltaRel/ParticleVideo")
                    .warn("Unable to prepare particle video {}", path, error);
                return;
            }

            class_1011 image = null;
            try {
                ParticleVideoAtlas.Layout atlasLayout = atlas.layout();
                image = new class_1011(atlasLayout.atlasWidth(), atlasLayout.atlasHeight(), false);
                for (int y = 0; y < atlasLayout.atlasHeight(); y++) {
                    for (int x = 0; x < atlasLayout.atlasWidth(); x++) {
                        // Atlas pixels are row-major, so index y × width + x is pixel (x, y).
                        image.method_61941(x, y,
                            atlas.argb()[y * atlasLayout.atlasWidth() + x]);
                    }
                }
                texture = new LinearTexture(() -> "Bubbles animated hit particles", image);
                // The texture now owns the image
                image = null;
                class_310.method_1551().method_1531().method_4616(ID, texture);
                texture.method_4524();
                layout = atlasLayout;
                uploads++;
            } catch (RuntimeException errorUpload) {
                if (image != null) {
                    image.close();
                }
                // reset() clears requested, so it is restored here to stop prepare() starting the
                // same upload again.
                reset();
                requested = file;
                failed = true;
                LoggerFactory.getLogger("ZaltaRel/ParticleVideo")
                    .warn("Unable to upload particle video", errorUpload);
            }
        }));
    }

    public static void reset() {
        // Bumping the generation invalidates the ticket held by any pending build.
        generation++;
        requested = "";
        layout = null;
        loading = false;
        failed = false;
        if (texture != null) {
            WorldRenderUtil.releaseImage(ID);
            class_310.method_1551().method_1531().method_4615(ID);
            texture = null;
        }
    }
}
