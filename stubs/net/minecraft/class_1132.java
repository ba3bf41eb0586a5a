// Stand-in for Minecraft's IntegratedServer (class_1132): the single-player server inside the client.
// Tasks run at once on the calling thread; its save folder is set by the host.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    private final Path saveDir;
    private final class_3242 networkIo = new class_3242();
    public boolean onlineMode = true;

    public class_1132(Path saveDir) {
        this.saveDir = saveDir;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
        // The task is evaluated before returning, so the future is already complete, where the
        // game's completes later on the server thread.
        return CompletableFuture.completedFuture(task.get());
    }

    public Path method_27050(class_5218 path) {
        return saveDir.resolve(path.comp_2431());
    }

    public class_3218 method_30002() { return method_3847(OVERWORLD); }
    public class_3242 method_3787() { return networkIo; }
    public void method_3864(boolean onlineMode) { this.onlineMode = onlineMode; }
}
