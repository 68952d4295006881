/* Stand-in for Minecraft's MapState (class_22): 128 x 128 packed colour bytes, row by row. */
package net.minecraft;

public class class_22 {
    public final byte[] field_122 = new byte[128 * 128];
}
