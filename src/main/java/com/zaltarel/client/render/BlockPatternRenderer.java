/*
 * Draws a translucent pattern on block boxes, and can use a video clip as the pattern source.
 * prepare() must run before box(). It checks the shader, advances the animation phase, loads or
 * drops the video, keeps one dynamic texture registered and fills the shared parameter matrix that
 * later quads read. Video files are read on one daemon thread, and their results are applied
 * through the client's execute queue. A generation counter discards reads that finish after the
 * file changed or the video was dropped.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.asset.BlockVideoClip;
import com.zaltarel.client.config.BubblesConfig;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_1011;
import net.minecraft.class_10799;
import net.minecraft.class_12247;
import net.minecraft.class_12250;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.slf4j.LoggerFactory;

/**
 * Draws patterned faces on block outlines. One texture and one compiled pipeline
 * are reused across every block; face UVs are computed relative to the block origin.
 */
public final class BlockPatternRenderer {

    /**
     * One texture id serves every block; createTexture registers it and closeTexture releases it.
     */
    private static final class_2960 TEXTURE =
            class_2960.method_60655("zaltarel", "dynamic/block_video");
    /**
     * Blended, two-sided and without depth writes, so overlapping pattern faces do not hide each
     * other. LEQUAL lets faces lying exactly on an existing surface still pass the depth test.
     */
    private static final RenderPipeline PIPELINE =
            class_10799.method_67887(RenderPipeline.builder(class_10799.field_56864)
                    .withLocation(class_2960.method_60655("zaltarel", "block_pattern"))
                    .withVertexShader(class_2960.method_60655("zaltarel", "core/block_pattern"))
                    .withFragmentShader(class_2960.method_60655("zaltarel", "core/block_pattern"))
                    .withBlend(BlendFunction.TRANSLUCENT)
                    .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                    .withCull(false)
                    .withDepthWrite(false)
                    .build());
    // Shared shader parameters, refilled by prepare() and read by every block drawn afterwards.
    private static final Matrix4f PARAMETERS = new Matrix4f();
    /**
     * The uniform supplier always returns the same PARAMETERS object, so whatever prepare() last
     * wrote applies to every quad drawn with this layer.
     */
    private static final class_1921 LAYER =
            class_1921.method_75940(
                    "bubbles_block_pattern",
                    class_12247.method_75927(PIPELINE)
                            .method_75934("Sampler0", TEXTURE)
                            .method_75933(new class_12250("block parameters", () -> PARAMETERS))
                            .method_75929(4096)
                            .method_75938());

    /**
     * A single thread runs reads one at a time in submission order. As a daemon thread it does not
     * keep the JVM running.
     */
    private static final ExecutorService READER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Bubbles block animation reader");
        thread.setDaemon(true);
        return thread;
    });
    private static LinearTexture texture;
    private static BlockVideoClip clip;
    private static String request = "";
    /**
     * Bumped by reloadVideo(). It is volatile because the reader thread compares it with its
     * token.
     */
    private static volatile long generation;
    /**
     * -1 means nothing is uploaded yet, so the next upload() never skips.
     */
    private static int uploadedFrame = -1;
    private static int uploads;
    private static boolean validated;
    private static boolean videoError;
    private static double phase;
    /**
     * A negative value means there is no previous time, so the next prepare() records the time
     * without advancing the phase.
     */
    private static double lastTime = -1.0;

    private BlockPatternRenderer() {}

    public static int videoFrame() {
        return uploadedFrame;
    }

    public static int videoUploads() {
        return uploads;
    }

    public static boolean videoReady() {
        return clip != null;
    }

    public static boolean videoError() {
        return videoError;
    }

    /** Drops the current video, cancels pending reads and releases the texture. */
    public static void reloadVideo() {
        // Incrementing invalidates the token held by any pending read, so its result is ignored
        // when it completes.
        generation++;
        request = "";
        clip = null;
        uploadedFrame = -1;
        videoError = false;
        // The texture is recreated by the next prepare(), at 1x1 or at the clip's size.
        closeTexture();
    }

    /** Releases the video and texture and restarts the animation phase. */
    public static void reset() {
        reloadVideo();
        lastTime = -1.0;
        phase = 0.0;
    }

    /** Releases any loaded texture or video. */
    public static void classic() {
        if (texture != null || clip != null || !request.isEmpty()) {
            reset();
        }
    }

    /** Releases the video, if any, without restarting the animation phase. */
    public static void discardVideo() {
        if (clip != null || !request.isEmpty()) {
            reloadVideo();
        }
    }

    /** Treats a render gap as one paused frame so playback cannot lurch forward. */
    public static void idle() {
        lastTime = -1.0;
    }

    private static void closeTexture() {
        if (texture != null) {
            // Releases the registration under the shared id. Clearing the field makes prepare()
            // build a fresh texture.
            class_310.method_1551().method_1531().method_4615(TEXTURE);
            texture = null;
        }
    }

    /**
     * Call before drawing boxes with the current settings. distanceAlpha multiplies the pattern
     * opacity.
     */
    public static void prepare(BubblesConfig.BlockOutline settings, float distanceAlpha) {
        if (!validated) {
            // Check the shader once, before its first use.
            if (!RenderSystem.getDevice().precompilePipeline(PIPELINE).isValid()) {
                throw new IllegalStateException("Block pattern shader failed to compile");
            }
            validated = true;
        }

        double time = AnimationClock.seconds();
        if (lastTime >= 0.0) {
            // The phase grows by elapsed seconds times speed percent: at speed 50, one second adds
            // 0.5. A backwards clock adds nothing.
            phase += Math.max(0.0, time - lastTime) * settings.speed / 100.0;
        }
        lastTime = time;

        boolean video = settings.pattern == BubblesConfig.BlockOutline.Pattern.VIDEO;
        if (video) {
            // Returns at once when the file is unchanged, so calling this every frame starts at
            // most one read per file change.
            requestVideo(settings.videoFile);
        } else if (!request.isEmpty() || clip != null) {
            // Leaving the video pattern drops the clip and cancels any pending read.
            reloadVideo();
        }
        if (texture == null) {
            // Without a clip the texture is a 1x1 white image.
            createTexture(clip == null ? 1 : clip.width(), clip == null ? 1 : clip.height());
        }
        if (video && clip != null) {
            // upload() skips the copy when the frame index equals the one already uploaded.
            upload(clip.frameAt(phase));
        }

        int pattern = settings.pattern.ordinal();
        if (video && clip == null) {
            // While a video is selected but not loaded, or failed to load, the sakura pattern is
            // shown instead.
            pattern = BubblesConfig.BlockOutline.Pattern.SAKURA.ordinal();
        }
        // The matrix slots hold: m00 to m03 the secondary colour RGBA in 0..1, m10 the phase, m11
        // the pattern ordinal, m12 the scale (150 gives 1.5), m13 the opacity times distanceAlpha,
        // and m20 the clip's aspect ratio, or 1 without a clip. zero() clears the unused slots.
        PARAMETERS.zero()
                .m00(ColorUtil.red(settings.secondaryColor) / 255f)
                .m01(ColorUtil.green(settings.secondaryColor) / 255f)
                .m02(ColorUtil.blue(settings.secondaryColor) / 255f)
                .m03(ColorUtil.alpha(settings.secondaryColor) / 255f)
                .m10((float) phase)
                .m11(pattern)
                .m12(settings.patternScale / 100f)
                .m13((settings.patternOpacity / 100f) * distanceAlpha)
                .m20(clip == null ? 1f : (float) clip.width() / (float) clip.height());
    }

    /** Starts one asynchronous reader and rejects older completions after file changes. */
    private static void requestVideo(String file) {
        if (file == null) {
            // A null file is treated as empty, which matches the cleared request, so it causes no
            // reload.
            file = "";
        }
        // The same file is already requested, so the current clip or pending read is kept.
        if (file.equals(request)) {
            return;
        }
        // The old clip is dropped first. request is stored even for names that are not loaded, so
        // the same name is not processed again every frame.
        reloadVideo();
        request = file;
        // Only names shaped like block-<32 lowercase hex digits>.bva are read; any other name
        // leaves the pattern on its fallback.
        if (!file.matches("block-[a-f0-9]{32}\\.bva")) {
            return;
        }
        long token = generation;
        Path path = ZaltaRelClient.configManager().getAssetsDir().resolve(file);
        CompletableFuture.supplyAsync(() -> {
            // Skips the read when the request was replaced while it waited in the queue.
            if (token != generation) {
                return null;
            }
            try {
                return BlockVideoClip.read(path);
            } catch (Exception error) {
                // Wrapping the exception passes the failure to whenComplete as its error argument.
                throw new CompletionException(error);
            }
        }, READER).whenComplete((loaded, error) -> class_310.method_1551().execute(() -> {
            // A null result without an error means the read was skipped as stale.
            if (token != generation || (loaded == null && error == null)) {
                return;
            }
            if (error != null) {
                // videoError stays set until the next reloadVideo().
                videoError = true;
                LoggerFactory.getLogger("ZaltaRel/BlockVideo")
                        .warn("Cannot read block animation {}", path, error);
                return;
            }
            // Closing the texture makes prepare() rebuild it at the new clip's dimensions.
            closeTexture();
            clip = loaded;
            uploadedFrame = -1;
            phase = 0.0; // each newly applied block animation starts from its first frame
        }));
    }

    /**
     * Builds an image of the given size filled with 0xFFFFFFFF, registers it under TEXTURE and
     * uploads it.
     */
    private static void createTexture(int width, int height) {
        class_1011 image = new class_1011(width, height, false);
        image.method_4326(0, 0, width, height, 0xFFFFFFFF);
        texture = new LinearTexture(() -> "Bubbles block animation", image);
        class_310.method_1551().method_1531().method_4616(TEXTURE, texture);
        texture.method_4524();
    }

    private static void upload(int index) {
        if (index == uploadedFrame) {
            return;
        }
        class_1011 image = texture.method_4525();
        // Frames are stored back to back, frameBytes each, so frame 3 starts at byte 3 *
        // frameBytes.
        int source = index * clip.frameBytes();
        byte[] rgba = clip.rgba();
        for (int y = 0; y < clip.height(); y++) {
            for (int x = 0; x < clip.width(); x++) {
                // & 0xFF turns signed bytes into 0..255. The RGBA bytes are repacked as ARGB, so
                // bytes 10, 20, 30, 255 become 0xFF0A141E.
                int red = rgba[source++] & 0xFF;
                int green = rgba[source++] & 0xFF;
                int blue = rgba[source++] & 0xFF;
                int alpha = rgba[source++] & 0xFF;
                image.method_61941(x, y, (alpha << 24) | (red << 16) | (green << 8) | blue);
            }
        }
        // The whole image is uploaded again for each new frame, and uploads counts these uploads.
        texture.method_4524();
        uploadedFrame = index;
        uploads++;
    }

    /**
     * Each of the six faces is drawn only when the matching camera coordinate is at or beyond that
     * side's bound, so faces turned away from the camera are skipped. The face index picks its UV
     * mapping.
     */
    public static void box(WorldRenderContext context, class_238 box, int color, class_2338 origin) {
        class_243 camera = context.gameRenderer().method_19418().method_71156();
        if (camera.field_1350 <= box.field_1321) {
            quad(context, color, origin, 0, box.field_1323, box.field_1325, box.field_1321, box.field_1323, box.field_1322,
                    box.field_1321, box.field_1320, box.field_1322, box.field_1321, box.field_1320, box.field_1325, box.field_1321);
        }
        if (camera.field_1350 >= box.field_1324) {
            quad(context, color, origin, 1, box.field_1320, box.field_1325, box.field_1324, box.field_1320, box.field_1322,
                    box.field_1324, box.field_1323, box.field_1322, box.field_1324, box.field_1323, box.field_1325, box.field_1324);
        }
        if (camera.field_1352 <= box.field_1323) {
            quad(context, color, origin, 2, box.field_1323, box.field_1325, box.field_1324, box.field_1323, box.field_1322,
                    box.field_1324, box.field_1323, box.field_1322, box.field_1321, box.field_1323, box.field_1325, box.field_1321);
        }
        if (camera.field_1352 >= box.field_1320) {
            quad(context, color, origin, 3, box.field_1320, box.field_1325, box.field_1321, box.field_1320, box.field_1322,
                    box.field_1321, box.field_1320, box.field_1322, box.field_1324, box.field_1320, box.field_1325, box.field_1324);
        }
        if (camera.field_1351 >= box.field_1325) {
            quad(context, color, origin, 4, box.field_1323, box.field_1325, box.field_1321, box.field_1323, box.field_1325,
                    box.field_1324, box.field_1320, box.field_1325, box.field_1324, box.field_1320, box.field_1325, box.field_1321);
        }
        if (camera.field_1351 <= box.field_1322) {
            quad(context, color, origin, 5, box.field_1323, box.field_1322, box.field_1324, box.field_1323, box.field_1322,
                    box.field_1321, box.field_1320, box.field_1322, box.field_1321, box.field_1320, box.field_1322, box.field_1324);
        }
    }

    private static void quad(WorldRenderContext context, int color, class_2338 origin, int face,
                             double x0, double y0, double z0, double x1, double y1, double z1,
                             double x2, double y2, double z2, double x3, double y3, double z3) {
        // Only the UVs of the first and third corners, which are diagonally opposite, are passed
        // on.
        WorldRenderUtil.patternQuad(context, LAYER, new class_243(x0, y0, z0), new class_243(x1, y1, z1),
                new class_243(x2, y2, z2), new class_243(x3, y3, z3), color,
                u(face, x0 - origin.method_10263(), z0 - origin.method_10260()),
                v(face, y0 - origin.method_10264(), z0 - origin.method_10260()),
                u(face, x2 - origin.method_10263(), z2 - origin.method_10260()),
                v(face, y2 - origin.method_10264(), z2 - origin.method_10260()));
    }

    /** Face-local texture coordinates relative to the block origin. */
    private static float u(int face, double x, double z) {
        // Faces 1 and 2 mirror u: on face 1 a corner 0.25 along x gets u 0.75.
        return switch (face) {
            case 1 -> (float) (1.0 - x);
            case 2 -> (float) (1.0 - z);
            case 3 -> (float) z;
            default -> (float) x;
        };
    }

    /**
     * Side faces use 1 - y, so the top edge of the block gets v 0. Faces 4 and 5 use z instead,
     * mirrored on face 5.
     */
    private static float v(int face, double y, double z) {
        return switch (face) {
            case 4 -> (float) z;
            case 5 -> (float) (1.0 - z);
            default -> (float) (1.0 - y);
        };
    }
}
