// Stand-in for Minecraft's MinecraftClient (class_310): the one client, with the state the host sets
// (player, world, screen, crosshair target, network handler) and plain host methods to tick it and render
// a frame into a recording class_332.
package net.minecraft;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_239 field_1765;
    public class_636 field_1761;
    public final File field_1697 = FabricLoader.getInstance().getGameDir().toFile();
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public final class_312 field_1729 = new class_312();
    public final class_309 field_1774 = new class_309();
    public final class_757 field_1773 = new class_757();
    public final class_702 field_1713 = new class_702();
    public class_4071 overlay;
    public class_634 networkHandler;
    public class_1132 server;
    public boolean paused;
    public boolean focused = true;
    public int fps = 60;
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_3300 resourceManager = new class_3300();
    private final class_9779 tickCounter = new class_9779();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_340 debugHud = new class_340();
    private final class_9919 fpsLimiter = new class_9919();
    private class_276 framebuffer;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** Closes the open screen (its removed()) and opens the given one, initialised with the window's scaled size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_1041 method_22683() { return window; }
    public class_1060 method_1531() { return textureManager; }
    public class_1144 method_1483() { return soundManager; }
    public class_3300 method_1478() { return resourceManager; }
    public class_9779 method_61966() { return tickCounter; }
    public class_634 method_1562() { return networkHandler; }
    public class_1132 method_1576() { return server; }
    public boolean method_1542() { return server != null; }
    public boolean method_1493() { return paused; }
    public boolean method_1569() { return focused; }
    public int method_47599() { return fps; }
    /**
     * Always true here; the game answers whether the caller is on the render thread.
     */
    public boolean method_18854() { return true; }
    public class_4071 method_18506() { return overlay; }
    public class_898 method_1561() { return entityRenderDispatcher; }
    public class_340 method_53526() { return debugHud; }
    public class_9919 method_61964() { return fpsLimiter; }

    /** The main framebuffer, kept at the window's framebuffer size. */
    public class_276 method_1522() {
        // Created on first request and resized here whenever the window size differs; the game
        // makes it at start-up and resizes it when the window changes.
        if (framebuffer == null) framebuffer = new class_276("Main", window.method_4489(), window.method_4506(), true);
        else if (framebuffer.field_1482 != window.method_4489() || framebuffer.field_1481 != window.method_4506()) framebuffer.method_1234(window.method_4489(), window.method_4506());
        return framebuffer;
    }

    /** Runs the task at once: the stand-in client has one thread. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public CompletableFuture<Void> method_1521() {
        // Nothing is reloaded and the future is already complete; the game reloads the resource
        // packs before completing it.
        return CompletableFuture.completedFuture(null);
    }

    /** Stops the client: CLIENT_STOPPING listeners run. */
    public void method_1592() {
        // The listeners run at once and the client keeps going; in the game this only ends the run
        // loop, and the stopping event fires as the client shuts down.
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }

    /** Host: the world changes (null when leaving); AFTER_CLIENT_WORLD_CHANGE runs for a new world. */
    public void setWorld(class_638 world) {
        field_1687 = world;
        if (world != null) ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.invoker().afterWorldChange(this, world);
    }

    /** Host: one client tick: the screen ticks, then END_CLIENT_TICK listeners run. */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        // START_CLIENT_TICK listeners never run here, unlike the game with Fabric, where they run
        // before each tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host: draws one frame (HUD elements while a world is shown and the HUD is not hidden, then the screen) and returns what was drawn. */
    public class_332 renderFrame() {
        class_332 context = new class_332(window.method_4486(), window.method_4502());
        if (field_1687 != null && !field_1690.field_1842) HudElementRegistry.render(context, tickCounter);
        if (field_1755 != null) field_1755.method_25394(context, (int) field_1729.method_68879(window), (int) field_1729.method_68883(window), tickCounter.method_60637(false));
        return context;
    }
}
