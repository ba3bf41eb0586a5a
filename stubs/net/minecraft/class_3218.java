// Stand-in for Minecraft's ServerWorld (class_3218): a world of the host server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /**
     * The durations are ignored here; the game stores them as the clear and rain timers.
     */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Chunks are always there in the stand-in world: nothing to load. */
    public void method_8497(int chunkX, int chunkZ) {
    }

    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        return true;
    }
}
