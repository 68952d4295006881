package org.welnevel.client.net;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;

/** Play channel wiring (Fabric common API): codec registration + the client receiver. */
public final class BBCNetworking {
    private BBCNetworking() {}

    /** Payload type byte for the client-to-server shader report. */
    private static final int TYPE_SHADERS = 0x20;

    /**
     * The last shader state reported to the server, or -1 before the first report. A transition
     * resends; -1 also resends after leaving a world.
     */
    private static int lastShaderState = -1;

    /** Whether an Iris shader pack was active at the last client tick. */
    public static volatile boolean shadersOn = false;

    public static void register() {
        PayloadTypeRegistry.playS2C().register(HudPayload.ID, HudPayload.CODEC);
        // C2S registration is needed to send the shader report on this channel.
        PayloadTypeRegistry.playC2S().register(HudPayload.ID, HudPayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(HudPayload.ID, (payload, context) -> {
            // One channel carries every subsystem's S2C payload: each handler checks the
            // type byte itself.
            byte[] data = payload.data();
            // Every handler gets the same array and opens its own stream over it. All four only
            // read it, so their order does not matter.
            BBCHudState.update(data);
            BBCMinimapState.update(data);
            BBCChatState.update(data);
            BBCInventoryState.update(data);
        });
        ClientTickEvents.END_CLIENT_TICK.register(BBCNetworking::reportShaders);
    }

    /**
     * Each tick, records the shader state and reports it to the server once per change.
     */
    private static void reportShaders(class_310 client) {
        boolean active = shadersActive();
        // Updated before the world check, so it follows the shader state even with no connection.
        shadersOn = active;
        if (client.method_1562() == null) {
            // No world: make sure the next world gets a fresh report.
            lastShaderState = -1;
            return;
        }
        // Skip servers that have not registered the channel.
        if (!ClientPlayNetworking.canSend(HudPayload.ID)) {
            return;
        }
        int on = active ? 1 : 0;
        if (on == lastShaderState) {
            return;
        }
        lastShaderState = on;
        // Two bytes: the 0x20 type, then 0 or 1.
        ClientPlayNetworking.send(new HudPayload(new byte[] {(byte) TYPE_SHADERS, (byte) on}));
    }

    /**
     * True when an Iris shader pack is active. Reflection rather than the API jar so a
     * no-Iris client never links Iris classes.
     */
    private static boolean shadersActive() {
        try {
            // Looked up by name on every tick. The Throwable catch also covers
            // NoClassDefFoundError, and a null or non-Boolean result.
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            return (Boolean) api.getMethod("isShaderPackInUse").invoke(instance);
        } catch (Throwable ignored) {
            return false; // Iris absent (or API drift): treat as vanilla
        }
    }
}
