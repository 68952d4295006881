/* Stand-in for Fabric API's HudElementRegistry: the HUD's layers in drawing order, the game's own among them. */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class HudElementRegistry {
    private static final List<class_2960> order = new ArrayList<>(List.of(VanillaHudElements.HOTBAR, VanillaHudElements.CHAT));
    private static final Map<class_2960, HudElement> elements = new HashMap<>();

    public static void addFirst(class_2960 id, HudElement element) {
        order.add(0, id);
        elements.put(id, element);
    }

    public static void attachElementBefore(class_2960 beforeThis, class_2960 id, HudElement element) {
        order.add(order.indexOf(beforeThis), id);
        elements.put(id, element);
    }

    public static List<class_2960> order() {
        return List.copyOf(order);
    }

    /** Draws one frame of the HUD, layer by layer. */
    public static void render(class_332 context) {
        for (class_2960 id : order) {
            // The game's own layers draw nothing here.
            if (elements.containsKey(id)) elements.get(id).render(context, null);
        }
    }
}
