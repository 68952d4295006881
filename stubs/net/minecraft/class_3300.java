/* Stand-in for Minecraft's ResourceManager (class_3300): the files the enabled resource packs ship. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_3300 {
    public final Map<class_2960, byte[]> packFiles = new HashMap<>();

    public Optional<byte[]> method_14486(class_2960 id) {
        return Optional.ofNullable(packFiles.get(id));
    }
}
