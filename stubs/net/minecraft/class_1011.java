/* Stand-in for Minecraft's NativeImage (class_1011): width x height ARGB pixels. */
package net.minecraft;

public class class_1011 {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height) {
        this.width = width;
        pixels = new int[width * height];
    }

    public void method_61941(int x, int y, int argb) {
        // There is no bounds check here, so an x past the width spills into the next row, whereas
        // Minecraft throws.
        pixels[y * width + x] = argb;
    }

    public int argb(int x, int y) {
        return pixels[y * width + x];
    }
}
