/* Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture over an image. */
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    private final class_1011 image;

    /**
     * The name and useMipmaps arguments are ignored.
     */
    public class_1043(Supplier<String> name, int width, int height, boolean useMipmaps) {
        image = new class_1011(width, height);
    }

    public class_1011 method_4525() {
        return image;
    }

    /** Upload to the GPU: there is none here, the image is what is drawn. */
    public void method_4524() {
    }
}
