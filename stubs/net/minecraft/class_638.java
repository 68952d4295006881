/* Stand-in for Minecraft's ClientWorld (class_638): the map states the client knows. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_638 {
    public final Map<class_9209, class_22> maps = new HashMap<>();

    public class_22 method_17891(class_9209 id) {
        return maps.get(id);
    }
}
