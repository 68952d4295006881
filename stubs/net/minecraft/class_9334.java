/* Stand-in for Minecraft's DataComponentTypes (class_9334). */
package net.minecraft;

public final class class_9334 {
    /** The map id a filled map carries. */
    public static final class_9331<class_9209> field_49646 = new class_9331<>();
}
