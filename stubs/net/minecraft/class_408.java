/* Stand-in for Minecraft's ChatScreen (class_408): its input field, placed by init. */
package net.minecraft;

public class class_408 {
    protected class_342 field_2382;

    public void method_25426() {
        // The position is fixed here, whereas Minecraft places the field from the screen height.
        field_2382 = new class_342(4, 228);
    }
}
