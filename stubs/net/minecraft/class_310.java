/* Stand-in for Minecraft's MinecraftClient (class_310): the one client and what the mod reads off it. */
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_638 field_1687;
    /** The connection to the server while in a world, else null. */
    public class_634 networkHandler;
    private final class_1060 textures = new class_1060();
    private final class_3300 resources = new class_3300();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_3300 method_1478() {
        return resources;
    }
}
