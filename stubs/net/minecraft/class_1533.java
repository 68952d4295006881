/* Stand-in for Minecraft's ItemFrameEntity (class_1533): an entity holding an item stack. */
package net.minecraft;

public class class_1533 extends class_1297 {
    private final class_1799 stack;

    public class_1533(class_1799 stack) {
        this.stack = stack;
    }

    public class_1799 method_6940() {
        return stack;
    }
}
