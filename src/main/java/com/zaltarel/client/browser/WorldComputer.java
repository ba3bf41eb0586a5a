package com.zaltarel.client.browser;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/**
 * World-space lifecycle of the computer screen: placement around the player, per-frame
 * projection capture, hit-testing, and world-time browser feeding. Everything is gated on the
 * {@code WORLD_COMPUTER} feature.
 */
public final class WorldComputer {
    /** Height in pixels of the chrome strip reserved above the page. */
    public static final int BAR = 52;
    private static MonitorPlane plane;
    private static MonitorBrowser browser;
    private static final MonitorRenderer renderer = new MonitorRenderer();

    private static final Matrix4f inverseViewProjection = new Matrix4f();
    private static class_243 camera = class_243.field_1353;
    private static Object world;
    private static class_243 anchor;
    private static class_243 anchorNormal;
    private static int shapeHash;
    private static boolean haveProjection;
    public static MonitorPlane.Hit cursor;

    private WorldComputer() { }

    public static MonitorPlane plane() { return plane; }
    public static MonitorBrowser browser() { return browser; }
    public static MonitorRenderer renderer() { return renderer; }

    /** Single gate: a screen is placed and the feature is enabled. */
    public static boolean active() {
        return plane != null && ZaltaRelClient.config().enabled(VisualFeature.WORLD_COMPUTER);
    }

    public static boolean focused() { return class_310.method_1551().field_1755 instanceof MonitorScreen; }
    public static String text(String english, String russian) { return BubblesText.text(ZaltaRelClient.config(), english, russian); }

    /** Places one screen in front of the player and opens it when the browser starts. */
    public static void place() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        // Placing turns on both switches so active() passes, and the change is saved below.
        ZaltaRelClient.config().worldComputer.enabled = true;
        ZaltaRelClient.config().masterEnabled = true;
        class_243 look = client.field_1724.method_5828(1.0F);
        // Normal is the reversed horizontal look, so the screen faces back toward the player.
        class_243 flatward = new class_243(-look.field_1352, 0.0, -look.field_1350).method_1029();
        // A look straight up or down leaves no horizontal part to normalize; fall back to a fixed
        // facing.
        if (flatward.method_1027() < 0.1) flatward = new class_243(0.0, 0.0, -1.0);
        anchor = client.field_1724.method_33571();
        anchorNormal = flatward;
        // Clearing the hash forces reshape() to build a plane for the new anchor.
        shapeHash = 0;
        reshape();
        // Remembered so tick() closes everything once the player changes world.
        world = client.field_1687;
        start();
        ZaltaRelClient.saveConfig();
        // The monitor screen opens only when a browser exists; otherwise any open screen is
        // closed.
        if (browser != null) client.method_1507(new MonitorScreen()); else client.method_1507(null);
    }

    public static void start() {
        // Does nothing without a plane or with a browser already running, so repeated calls are
        // harmless.
        if (plane == null || browser != null) return;
        if (!FabricLoader.getInstance().isModLoaded("rinku")) {
            message(text("3D browser needs optional Rinku 3.0.4. Other visuals work without it.", "Для 3D-браузера нужен отдельный Rinku 3.0.4. Остальные визуалы работают без него."));
            return;
        }
        try {
            // The chrome strip above the page is reserved inside the surface.
            browser = new MonitorBrowser("https://duckduckgo.com/", plane.pixelsW(), plane.pixelsH() - BAR);
        } catch (RuntimeException | LinkageError error) {
            LoggerFactory.getLogger("ZaltaRel/Monitor").error("Unable to start embedded browser", error);
            message(text("Browser engine is not ready. Reopen after it loads.", "Браузер ещё не готов. Открой после загрузки движка."));
        }
    }

    public static void focus() {
        class_310 client = class_310.method_1551();
        if (!active() || client.field_1724 == null || client.field_1724.method_33571().method_1022(plane.center()) > 10.0) {
            message(text("Place a screen nearby first", "Сначала поставь экран рядом"));
            return;
        }
        start();
        if (browser != null) client.method_1507(new MonitorScreen());
    }

    /** Per-tick update of the browser's visibility, frame rate, audio and zoom. */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (world != null && world != client.field_1687) { close(); return; }
        if (!active() || browser == null) return;
        // Settings changes take effect without re-placing the screen: a shape change rebuilds
        // the plane and a resolution change resizes the browser surface.
        reshape();
        BubblesConfig.Computer settings = ZaltaRelClient.config().computer;
        // Visible only within 32 blocks and when viewed from the front side.
        boolean visible = client.field_1724 != null && client.field_1724.method_33571().method_1025(plane.center()) < 1024.0
                && client.field_1724.method_33571().method_1020(plane.center()).method_1026(plane.normal()) > 0.0;
        browser.visibility(visible);
        // Focused uses the configured rate, unfocused is capped at 15, hidden drops to 1.
        browser.frameRate(visible ? (focused() ? settings.fps : Math.min(settings.fps, 15)) : 1);
        browser.mute(settings.muted || !visible);
        browser.zoom(settings.zoom);
        if (!focused()) cursor = null;
    }

    /**
     * Derives the plane from the stored placement and panel shape. Re-applied only when the
     * shape changed (sliders, resolution); resolution changes resize the browser surface.
     */
    private static void reshape() {
        if (anchor == null) return;
        BubblesConfig.Computer shape = ZaltaRelClient.config().computer;
        int hash = Objects.hash(shape.resolution, shape.size, shape.distance, shape.tilt, shape.yaw, shape.roll,
                shape.horizontal, shape.vertical, shape.zoom);
        if (hash == shapeHash) return;
        shapeHash = hash;
        class_243 forward = anchorNormal;
        // Horizontal vector perpendicular to forward, used for the sideways offset.
        class_243 flatRight = new class_243(forward.field_1350, 0.0, -forward.field_1352);
        // atan2(x, z) is forward's heading, so with zero yaw, tilt and roll the plane's local +Z
        // equals forward.
        double yaw = Math.atan2(forward.field_1352, forward.field_1350) + Math.toRadians(shape.yaw);
        Quaternionf orientation = new Quaternionf().rotationYXZ((float) yaw, (float) Math.toRadians(shape.tilt), (float) Math.toRadians(shape.roll));
        Vector3f right = new Vector3f(1, 0, 0).rotate(orientation);
        Vector3f up = new Vector3f(0, 1, 0).rotate(orientation);
        Vector3f toward = new Vector3f(0, 0, 1).rotate(orientation);
        // Config values are tenths of a block; distance 20 puts the center 2 blocks out, opposite
        // the normal, in front of the player.
        class_243 center = anchor.method_1020(forward.method_1021(shape.distance / 10.0)).method_1019(flatRight.method_1021(shape.horizontal / 10.0)).method_1031(0.0, shape.vertical / 10.0, 0.0);
        // Only a resolution change resizes the browser; other shape changes just rebuild the
        // plane.
        boolean reframe = plane == null || plane.pixelsW() != shape.resolution;
        // Height is 16:9 plus the bar; resolution 1280 gives 720 + 52 = 772, integer-divided.
        plane = new MonitorPlane(center, new class_243(right), new class_243(up), new class_243(toward), shape.size / 10.0, shape.resolution, shape.resolution * 9 / 16 + BAR);
        if (browser != null && reframe) browser.surface().resize(plane.pixelsW(), plane.pixelsH() - BAR);
    }

    /** Focuses the screen when the crosshair is aimed at it and no other screen is open. */
    public static boolean rightClick() {
        class_310 client = class_310.method_1551();
        if (!active() || client.field_1724 == null || client.field_1755 != null) return false;
        class_1041 window = client.method_22683();
        // Window center is where the crosshair sits.
        if (pointer(window.method_4486() * 0.5, window.method_4502() * 0.5, window.method_4486(), window.method_4502()) == null) return false;
        focus();
        return true;
    }

    /** Captures the current frame's projection pair for pointer unprojection. */
    public static void capture(Matrix4f viewMatrix, Matrix4f projection, class_243 cameraPosition) {
        if (!active()) return;
        // Inverse of projection times view maps clip space back to camera-relative space.
        inverseViewProjection.set(projection).mul(viewMatrix).invert();
        camera = cameraPosition;
        haveProjection = true;
    }

    /** Unprojects a window pixel to the screen plane using the last captured frame. */
    public static MonitorPlane.Hit pointer(double pixelX, double pixelY, int width, int height) {
        if (!haveProjection || width <= 0 || height <= 0) return null;
        // Window y grows downward, so NDC y is flipped; z -1 and 1 are the near and far planes.
        Vector4f near = new Vector4f((float) (pixelX / width * 2.0 - 1.0), (float) (1.0 - pixelY / height * 2.0), -1.0F, 1.0F).mul(inverseViewProjection);
        Vector4f far = new Vector4f((float) (pixelX / width * 2.0 - 1.0), (float) (1.0 - pixelY / height * 2.0), 1.0F, 1.0F).mul(inverseViewProjection);
        near.div(near.w); far.div(far.w);
        class_243 direction = new class_243(far.x - near.x, far.y - near.y, far.z - near.z).method_1029();
        // The view matrix is camera-relative, so the camera position is added to get world
        // coordinates.
        return hit(camera.method_1031(near.x, near.y, near.z), direction);
    }

    /** Projects a point on the screen plane to scaled window coordinates, or null when it is behind the camera. */
    public static double[] projectedPixel(double localX, double localY) {
        if (plane == null || !haveProjection) return null;
        class_243 position = plane.point(localX, localY, 0.0).method_1020(camera);
        // Inverting again restores the forward projection; w at or below zero means behind the
        // camera.
        Vector4f clip = new Vector4f((float) position.field_1352, (float) position.field_1351, (float) position.field_1350, 1.0F).mul(new Matrix4f(inverseViewProjection).invert());
        if (clip.w <= 0.0F) return null;
        class_1041 window = class_310.method_1551().method_22683();
        return new double[] {(clip.x / clip.w + 1.0F) * 0.5 * window.method_4486(), (1.0F - clip.y / clip.w) * 0.5 * window.method_4502()};
    }

    /** Plane hit within ten blocks that is rejected when a world block blocks the same ray first. */
    public static MonitorPlane.Hit hit(class_243 origin, class_243 direction) {
        if (!active()) return null;
        MonitorPlane.Hit screenHit = plane.hit(origin, direction, 10.0);
        class_310 client = class_310.method_1551();
        if (screenHit == null || client.field_1687 == null || client.field_1724 == null) return null;
        class_3965 worldHit = client.field_1687.method_17742(new class_3959(origin, origin.method_1019(direction.method_1021(screenHit.distance())), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, client.field_1724));
        // A block must be over 0.025 nearer than the screen to hide it, so blocks touching the
        // screen do not swallow hits.
        return worldHit.method_17783() != class_239.class_240.field_1333 && worldHit.method_17784().method_1022(origin) + 0.025 < screenHit.distance() ? null : screenHit;
    }

    public static void close() {
        // The focused screen is closed before its browser is disposed.
        if (focused()) class_310.method_1551().method_1507(null);
        if (browser != null) { browser.close(); browser = null; }
        renderer.reset();
        plane = null;
        cursor = null;
        world = null;
        anchor = null;
        haveProjection = false;
    }

    private static void message(String text) {
        class_746 player = class_310.method_1551().field_1724;
        if (player != null) player.method_7353(class_2561.method_43470(text), true);
    }
}
