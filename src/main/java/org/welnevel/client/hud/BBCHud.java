package org.welnevel.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.welnevel.client.WelneVelClient;
import org.welnevel.client.net.BBCHudState;

/**
 * HUD rendering.
 *
 * <p>Draws a text bar with the server-provided stats from {@link BBCHudState}
 * before the vanilla chat layer. While the server has not connected the HUD,
 * a "waiting for server" placeholder is shown instead.
 */
public final class BBCHud {

    private BBCHud() {}

    public static void register() {
        // Attached before the chat layer, so chat draws over this bar where they overlap.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                class_2960.method_60655(WelneVelClient.MOD_ID, "hud"),
                (context, tickCounter) -> render(context));
    }

    private static void render(class_332 context) {
        class_310 mc = class_310.method_1551();
        // Hidden together with the rest of the HUD.
        if (mc.field_1724 == null || mc.field_1690.field_1842) return;

        int x = 4;
        int y = 4;

        // The stat fields are read only once connected is set. Before that they may still hold
        // defaults.
        String text = BBCHudState.connected
                ? String.format("HP %d/%d   Mana %d/%d   Food %d",
                        BBCHudState.health, BBCHudState.maxHealth,
                        BBCHudState.mana, BBCHudState.maxMana, BBCHudState.food)
                : "WelneVelClient - native HUD (waiting for server)";

        int w = mc.field_1772.method_1727(text);
        // The translucent box reaches 2 pixels past the text on each side. Its width follows the
        // measured text, so the connected and waiting strings get different box sizes.
        context.method_25294(x - 2, y - 2, x + w + 2, y + 11, 0x90000000);
        context.method_51433(mc.field_1772, text, x, y, 0xFFFFEE55, true);
    }
}
