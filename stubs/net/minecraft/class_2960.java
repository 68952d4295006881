/* Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, equal by value. */
package net.minecraft;

public record class_2960(String namespace, String path) {
    /**
     * Nothing is validated here, whereas Minecraft throws for invalid characters.
     */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path" (no namespace: minecraft); null for text that is not a valid id. */
    public static class_2960 method_12829(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new class_2960(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
