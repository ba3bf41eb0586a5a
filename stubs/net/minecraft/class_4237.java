// Stand-in for Minecraft's SoundLoader (class_4237): the stand-in has no sound files to stream, so
// loading a stream fails (the mod's mixin answers its own ids before this runs).
package net.minecraft;

import java.io.FileNotFoundException;
import java.util.concurrent.CompletableFuture;

public class class_4237 {
    public CompletableFuture<class_4234> method_19744(class_2960 id, boolean repeatInstantly) {
        return CompletableFuture.failedFuture(new FileNotFoundException("No sound file for " + id));
    }
}
