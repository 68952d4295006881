/* Stand-in for Minecraft's class_12225; class_12226 looks for the text under a point of the screen. */
package net.minecraft;

public class class_12225 {
    public static class class_12226 {
        public final class_327 font;
        public final int x;
        public final int y;

        public class_12226(class_327 font, int x, int y) {
            this.font = font;
            this.x = x;
            this.y = y;
        }
    }
}
