// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture holding a class_1011 image;
// upload() counts uploads (nothing goes to a GPU).
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.TextureFormat;

public class class_1043 extends class_1044 {
    private final class_1011 image;
    public int uploads;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
        this.field_56974 = RenderSystem.getDevice().createTexture(name.get(), 5, TextureFormat.RGBA8, image.method_4307(), image.method_4323(), 1, 1);
        this.field_60597 = RenderSystem.getDevice().createTextureView(field_56974);
        method_4524();
    }

    public class_1011 method_4525() { return image; }

    public void method_4524() {
        // Only counts the call; the game copies the image into the GPU texture here.
        uploads++;
    }

    @Override
    public void close() {
        image.close();
        super.close();
    }
}
