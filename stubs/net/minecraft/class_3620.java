/* Stand-in for Minecraft's MapColor (class_3620): an opaque ARGB colour from a packed map colour. */
package net.minecraft;

public final class class_3620 {
    /** Colour index (packed >> 2) in the red byte, shade (packed & 3) in the green byte. */
    public static int method_38480(int packed) {
        return 0xFF000000 | (packed >> 2) << 16 | (packed & 3) << 8;
    }
}
