package org.welnevel.client.hud;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_22;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3620;
import net.minecraft.class_9209;

import org.joml.Matrix3x2fStack;
import org.welnevel.client.WelneVelClient;
import org.welnevel.client.net.BBCMinimapState;
import org.welnevel.client.net.BBCNetworking;

/**
 * HUD minimap.
 *
 * <p>Composes the server's map layers into a circular texture, drawn in the
 * top-left corner and rotated against the player's heading. Layer 0 is the
 * base; higher layers override it wherever they are not transparent. When a
 * second layer exists it is left out of the composite and a player icon is
 * drawn at the map centre instead.
 *
 * <p>Public entry point: {@link #register()}.
 */
public final class BBCMinimap {

    /* --- Geometry --- */
    private static final int   RADIUS  = 64;

    // Pixels masked out of the circular minimap.
    private static final byte[] MASK  = buildMask();

    /** Player icon, drawn upright at the map centre. */
    private static final class_2960 PLAYER_ICON =
            class_2960.method_60655(WelneVelClient.MOD_ID, "textures/minimap/player.png");
    private static final int PLAYER_W = 5;   // icon width in pixels
    private static final int PLAYER_H = 7;   // icon height in pixels

    /* --- Cache --- */
    private static class_1043 mapTex;
    private static class_2960 mapTexId;
    // The texture is recomposed at most every 50 ms.
    private static long lastBuildMs = 0L;

    private BBCMinimap() {}

    public static void register() {
        HudElementRegistry.addFirst(
                class_2960.method_60655(WelneVelClient.MOD_ID, "minimap"),
                (context, tickCounter) -> render(context));
    }

    // ------------------------------------------------------------------ //
    //  Frame
    // ------------------------------------------------------------------ //

    private static void render(class_332 context) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        if (mc.field_1690.field_1842) return;
        if (!BBCMinimapState.present) return;
        if (!BBCNetworking.shadersOn) return;

        // The server-sent size maps linearly onto the screen height:
        // pixels = (size - 0.04) / 2 * height, at least 8.
        float size = BBCMinimapState.size;
        int sh = context.method_51443();
        // Example: size 0.5 on a 480-pixel-high screen gives 0.46 / 2 * 480 = 110.4, which rounds
        // to 110 pixels. A size of 0.04 or less would give zero or less, so it is clamped to 8.
        int side = Math.max(8, Math.round((size - 0.04f) / 2.0f * sh));
        // Example: 0.02 * 480 = 9.6, which rounds to a 10-pixel inset from the top and left edges.
        int margin = Math.round(0.02f * sh);   // NW corner

        // Nothing is drawn until the base layer's map data is known.
        int[] ids = BBCMinimapState.layerIds;
        // Returning here, before buildTexture, means the texture is not created until at least one
        // layer id is known.
        if (ids.length == 0) return;
        class_22 primary = mc.field_1687.method_17891(new class_9209(ids[0]));
        if (primary == null) return;

        // playerIdx: the layer shown as the player icon instead of in the
        // composite texture.
        int playerIdx = ids.length > 1 ? 1 : -1;
        // With a single layer, playerIdx is -1. Every layer then goes into the composite and no
        // icon is drawn.
        class_2960 tex = buildTexture(mc, ids, playerIdx);

        int x = margin;
        int y = margin;
        float cx = x + side / 2f, cy = y + side / 2f;
        // Example: a 110-pixel side over the 128-texel texture gives a scale of about 0.86.
        float scale = side / (float) (RADIUS * 2);   // texel → screen pixel
        float yaw = mc.field_1724.method_36454();    // 0 south, 90 west

        Matrix3x2fStack matrices = context.method_51448();
        // The push/pop pair keeps the rotation and scale from reaching later HUD elements.
        matrices.pushMatrix();
        matrices.translate(cx, cy);
        // Rotate the map against the player's heading.
        matrices.rotate((float) Math.toRadians(-yaw));
        matrices.scale(scale, scale);
        context.method_25290(
                class_10799.field_56883,
                tex,
                -RADIUS, -RADIUS, 0f, 0f, RADIUS * 2, RADIUS * 2, RADIUS * 2, RADIUS * 2);
        matrices.popMatrix();

        // Player icon, upright at the map centre.
        if (playerIdx >= 0) {
            // This matrix is pushed after the rotated one was popped, so only translation and
            // scale apply to the icon.
            matrices.pushMatrix();
            matrices.translate(cx, cy);
            matrices.scale(scale, scale);
            // Integer division gives -2 and -3. The 5x7 icon therefore spans -2..3 by -3..4 around
            // the centre.
            context.method_25290(class_10799.field_56883, PLAYER_ICON,
                    -PLAYER_W / 2, -PLAYER_H / 2, 0f, 0f, PLAYER_W, PLAYER_H, PLAYER_W, PLAYER_H);
            matrices.popMatrix();
        }
    }

    // ------------------------------------------------------------------ //
    //  Texture composition (map data -> ARGB texture)
    // ------------------------------------------------------------------ //

    private static class_2960 buildTexture(class_310 mc, int[] ids, int playerIdx) {
        // Created and registered once. Later calls reuse the same 128x128 texture, which matches
        // the 128 * 128 colour entries read per layer.
        if (mapTex == null) {
            mapTex   = new class_1043(() -> "blockboundclient_minimap", 128, 128, false);
            mapTexId = class_2960.method_60655(WelneVelClient.MOD_ID, "minimap_dynamic");
            mc.method_1531().method_4616(mapTexId, mapTex);
        }
        long now = System.currentTimeMillis();
        // lastBuildMs starts at 0, so the first call always composes. Calls within 50 ms return
        // the previous image unchanged.
        if (now - lastBuildMs < 50) return mapTexId;   // at most 20 Hz
        lastBuildMs = now;

        class_22[] layers = new class_22[ids.length];
        // A layer whose data is not loaded stays null and is skipped below.
        for (int i = 0; i < ids.length; i++)
            layers[i] = mc.field_1687.method_17891(new class_9209(ids[i]));

        // A colour whose index (packed >> 2) is 0 is transparent; higher
        // layers override the base wherever they are not transparent.
        class_1011 img = mapTex.method_4525();
        // Pixels are row-major: x = i & 127, y = i >> 7. For example, i = 300 is x 44, y 2.
        for (int i = 0; i < 128 * 128; i++) {
            int argb;
            if (MASK[i] == 2) {
                argb = 0;
            } else {
                // A missing base layer counts as transparent, so only higher layers can colour the
                // pixel.
                int packed = layers[0] != null ? layers[0].field_122[i] & 0xFF : 0; // base layer
                for (int k = 1; k < layers.length; k++) {
                    // The player layer is shown as the icon instead.
                    if (k == playerIdx || layers[k] == null) continue;
                    int v = layers[k].field_122[i] & 0xFF;
                    // Later layers win. The highest-index non-transparent layer sets the colour.
                    if (v >> 2 != 0) packed = v;
                }
                // Transparent pixels are written as 0 and never passed to the colour conversion.
                argb = packed >> 2 == 0 ? 0 : class_3620.method_38480(packed);
            }
            img.method_61941(i & 127, i >> 7, argb);
        }
        // The image is uploaded once, after all 16384 pixels are written.
        mapTex.method_4524();
        return mapTexId;
    }

    // ------------------------------------------------------------------ //
    //  Mask
    // ------------------------------------------------------------------ //

    private static byte[] buildMask() {
        byte[] m = new byte[128 * 128];
        // A centre of 63.5 lies between pixels 63 and 64, which keeps the circle symmetric. A
        // corner pixel (0,0) is about 89.8 away and masked. Pixel (0,63) is 63.5 away and kept.
        double center = 63.5;
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 128; x++) {
                double dx = x - center, dy = y - center;
                m[y * 128 + x] = (byte) (Math.sqrt(dx*dx + dy*dy) > RADIUS ? 2 : 0);
            }
        }
        return m;
    }
}
