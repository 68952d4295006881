/* Stand-in for Minecraft's ChatHud (class_338): one chat line, its width and scale, and its re-wrap. */
package net.minecraft;

public class class_338 {
    /** The chat line's box on a screen of any height, from its bottom. */
    public static final int LINE_TOP = 48;
    public static final int LINE_BOTTOM = 39;
    public static final int LINE_WIDTH = 320;
    /** How often the resident chat was re-wrapped. */
    public int rewraps;

    /**
     * Draws one fixed box whatever the messages, tick or mouse position.
     */
    public void method_75804(class_332 context, class_327 font, int tick, int mouseX, int mouseY, boolean interactable, boolean flag) {
        int h = context.method_51443();
        context.method_25294(0, h - LINE_TOP, LINE_WIDTH, h - LINE_BOTTOM, 0x80000000);
    }

    public void method_1817() {
        rewraps++;
    }

    public int method_1811() {
        return LINE_WIDTH;
    }

    public double method_1814() {
        return 1.0;
    }
}
