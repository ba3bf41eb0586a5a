// Stand-in for Minecraft's ScreenshotRecorder (class_318): there are no pixels to save, so no file is
// written; the message receiver is told so.
package net.minecraft;

import java.io.File;
import java.util.function.Consumer;

public class class_318 {
    public static void method_22690(File gameDirectory, String fileName, class_276 framebuffer, int downscaleFactor, Consumer<class_2561> messageReceiver) {
        // The game writes a PNG under the screenshots folder and reports its name.
        messageReceiver.accept(class_2561.method_43470("Screenshot " + fileName + " not saved: the stand-in client has no pixels"));
    }
}
