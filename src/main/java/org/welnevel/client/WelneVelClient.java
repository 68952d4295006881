package org.welnevel.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

import org.welnevel.client.hud.BBCHud;
import org.welnevel.client.hud.BBCMinimap;
import org.welnevel.client.net.BBCChatState;
import org.welnevel.client.net.BBCHudState;
import org.welnevel.client.net.BBCInventoryState;
import org.welnevel.client.net.BBCMinimapState;
import org.welnevel.client.net.BBCNetworking;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entrypoint for WelneVelClient.
 *
 * <p>This class is intentionally thin: all real work is delegated to focused
 * subsystems (networking, HUD rendering, mixins).
 */
public class WelneVelClient implements ClientModInitializer {

    /**
     * This is the namespace of every identifier the mod creates, including the player icon texture
     * path, so changing it moves those lookups.
     */
    public static final String MOD_ID = "blockboundclient";
    public static final Logger LOGGER = LoggerFactory.getLogger("WelneVelClient");

    @Override
    public void onInitializeClient() {
        // getImplementationVersion() returns null when the jar manifest has no version, and the
        // log line then shows "null".
        LOGGER.info("WelneVelClient initialising (v{})",
                getClass().getPackage().getImplementationVersion());

        // Register connection lifecycle listeners so we know when a server is present.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            LOGGER.info("Joined a server — WelneVelClient active for this session.");
        });

        // Every server-driven state is cleared here, so the next session starts from defaults
        // rather than the last server's values, even if that server never sends any.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clear all server-driven state on disconnect.
            BBCHudState.reset();
            BBCMinimapState.reset();
            BBCChatState.reset();
            BBCInventoryState.reset();
        });

        BBCNetworking.register();
        BBCMinimap.register();
        BBCHud.register();

        LOGGER.info("WelneVelClient ready.");
    }
}
