/* Stand-in for Minecraft's TextFieldWidget (class_342): its position. */
package net.minecraft;

/**
 * Keeps only a position; Minecraft's widget also has size and text.
 */
public class class_342 {
    private int x;
    private int y;

    public class_342(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }
}
