/*
 * Drives the mod only through the host's static methods: feeding payloads, ticking, drawing
 * frames, then checking recorded draws, poses, state fields and the bytes sent to the server.
 * Before each case the host is started (a no-op after the first time), disconnected, set to
 * shaders off and ticked, the hidden flag and pack files are reset, and a fresh server with
 * welnevel:hud is joined. Woven objects and mod state last across tests, so this reset is what
 * keeps cases independent, and counters are compared against values read mid-test. The first group
 * follows whole jobs; the second checks the rules they rest on: type bytes, truncation, layering,
 * the 50 ms recompose and rewrap counts.
 */
package org.welnevel.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.welnevel.client.example.HostExample.*;

import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_22;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_332.Draw;
import net.minecraft.class_338;
import net.minecraft.class_342;
import net.minecraft.class_3620;
import net.minecraft.class_634;
import net.minecraft.class_746;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.welnevel.client.net.BBCHudState;
import org.welnevel.client.net.BBCInventoryState;
import org.welnevel.client.net.BBCMinimapState;

/** Each job through the mod as the host joins it, then the rules the jobs rest on. */
class WelneVelClientTest {
    /**
     * Status text shown before any status payload, and again after a rejoin.
     */
    private static final String WAITING = "WelneVelClient - native HUD (waiting for server)";
    private static final class_2960 SKIN = class_2960.method_60655("welnevel", "textures/gui/inventory_skin.png");
    /**
     * The vanilla background's arguments as recorded, without the pipeline.
     */
    private static final List<Object> VANILLA_INVENTORY = List.of(INVENTORY, 72, 37, 0f, 0f, 176, 166, 256, 256);
    private class_634 server;

    @BeforeEach
    void joinAFreshServer() throws Exception {
        start();
        // Disconnecting first lets DISCONNECT listeners clear what the previous test left. Shaders
        // off plus a tick then let the mod see them off before the join, so each test's first tick
        // reports 2000.
        disconnect();
        shaders(false);
        tick();
        // The hidden flag and the pack files are reset because some tests change them.
        CLIENT.field_1690.field_1842 = false;
        CLIENT.method_1478().packFiles.clear();
        server = join(CHANNEL);
    }

    private static String text(class_332 context) {
        // First argument of the first text draw, or null when nothing draws text.
        return context.draws.stream().filter(d -> d.name().equals("text")).map(d -> (String) d.args().get(0)).findFirst().orElse(null);
    }

    /** A HUD frame after the minimap's 50 ms, so that its texture is composed afresh. */
    private static class_332 composed() throws InterruptedException {
        // 60 ms is longer than the 50 ms between recomposes, so the frame that follows builds the
        // texture again.
        Thread.sleep(60);
        return frame();
    }

    private List<String> reports() {
        // Hex of each packet sent; the shader reports differ only in their last byte, 2000 with
        // shaders off and 2001 with them on.
        return server.sentToServer.stream().map(HexFormat.of()::formatHex).toList();
    }

    // ---- The jobs ----

    @Test
    void startRegistersTheChannelListenersAndHudLayers() {
        // Drawing order: minimap, hotbar, the mod's HUD, chat.
        assertEquals(List.of(class_2960.method_60655("blockboundclient", "minimap"), VanillaHudElements.HOTBAR,
                class_2960.method_60655("blockboundclient", "hud"), VanillaHudElements.CHAT), HudElementRegistry.order());
        assertTrue(PayloadTypeRegistry.playS2C().codecs.containsKey(CHANNEL));
        assertTrue(PayloadTypeRegistry.playC2S().codecs.containsKey(CHANNEL));
        assertTrue(ClientPlayNetworking.receivers.containsKey(CHANNEL));
        // Still one listener each even though start() is called before every test, which the guard
        // in start() ensures.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
        assertEquals(1, ClientPlayConnectionEvents.JOIN.listeners.size());
        assertEquals(1, ClientPlayConnectionEvents.DISCONNECT.listeners.size());
    }

    @Test
    void statusBarWaitsForTheServerThenShowsItsValues() {
        assertEquals(WAITING, text(frame()));
        receive(status(15, 20, 18, 30, 50));
        class_332 frame = frame();
        assertEquals("HP 15/20   Mana 30/50   Food 18", text(frame));
        // The first draw is the bar's backdrop, from (2, 2) to (192, 15).
        assertEquals(List.of(2, 2, 192, 15, 0x90000000), frame.draws.get(0).args());
    }

    @Test
    void minimapIsDrawnTurnedAgainstTheYawWithThePlayerIconUpright() throws Exception {
        // The minimap shows only with shaders on, and the mod notices that on a tick.
        shaders(true);
        tick();
        map(7, 0x21);
        receive(minimap(0.45f, 7, 8));
        CLIENT.field_1724.yaw = 90;
        List<Draw> draws = composed().draws;
        Draw map = draws.get(0);
        Draw icon = draws.get(1);
        // The 128-pixel texture is drawn from -64 to 64 around the origin, so m20 and m21 of the
        // pose place its centre.
        assertEquals(List.of(class_2960.method_60655("blockboundclient", "minimap_dynamic"), -64, -64, 0f, 0f, 128, 128, 128, 128), map.args());
        assertEquals(class_2960.method_60655("blockboundclient", "textures/minimap/player.png"), icon.args().get(0));
        // 49 pixels on a 240-high screen, centred 5 + 24.5 from the corner.
        assertEquals(29.5f, map.pose().m20);
        assertEquals(29.5f, map.pose().m21);
        // Scale 49/128 fits the texture into 49 pixels. At yaw 90 that scale sits in m10 and -m01,
        // a quarter turn, while the icon keeps it in m00 and stays upright.
        assertEquals(49 / 128f, map.pose().m10, 1e-5);
        assertEquals(-49 / 128f, map.pose().m01, 1e-5);
        assertEquals(49 / 128f, icon.pose().m00, 1e-5);
    }

    @Test
    void framesHoldingAMinimapLayerAreHiddenWhileTheMinimapShows() {
        shaders(true);
        tick();
        receive(minimap(0.45f, 7, 8, 9));
        // Map 9 is among the layer ids 7, 8 and 9, while map 3 is not; an empty frame and a player
        // are drawn either way.
        assertFalse(rendered(frameHolding(9)));
        assertTrue(rendered(frameHolding(3)));
        assertTrue(rendered(new class_1533(new class_1799())));
        assertTrue(rendered(new class_746()));
        // With shaders off the minimap is not shown, so the frame holding 9 is drawn again.
        shaders(false);
        tick();
        assertTrue(rendered(frameHolding(9)));
    }

    @Test
    void chatPanelIsMovedAndTakesTheServersWidthAndScale() {
        receive(chat(10, -20, 200, 0.5));
        Draw line = renderChat().draws.get(0);
        // The offset (10, -20) becomes the first line's translation.
        assertEquals(10f, line.pose().m20);
        assertEquals(-20f, line.pose().m21);
        assertEquals(200, chatWidth());
        assertEquals(0.5, chatScale());
    }

    @Test
    void chatScreenIsMovedAndAClickLandsOnTheMovedLine() throws Exception {
        receive(chat(10, -20, 200, 0.5));
        class_342 field = openChat();
        // Vanilla (4, 228) plus the offset (10, -20).
        assertEquals(List.of(14, 208), List.of(field.method_46426(), field.method_46427()));
        List<Draw> draws = renderChatScreen().draws;
        // The strip (2, 226, 318, 238) shifted by the offset.
        assertEquals(List.of(12, 206, 328, 218, 0x80000000), draws.get(0).args());
        // The suggestion fill moves only in y.
        assertEquals(0f, draws.get(1).pose().m20);
        assertEquals(-20f, draws.get(1).pose().m21);
        // With offset (10, -20), a click at y 172 lands on the moved line and one at y 192 does
        // not.
        assertTrue(clickHitsChatLine(325, 172));
        assertFalse(clickHitsChatLine(325, 192));
    }

    @Test
    void inventorySkinIsDrawnCentredOverTheVanillaPanel() {
        CLIENT.method_1478().packFiles.put(SKIN, new byte[0]);
        receive(skin(SKIN.toString(), 200, 180, 200, 180, 256, 256));
        // Centred on the vanilla panel: its centre is (72 + 176/2, 37 + 166/2) = (160, 120), and
        // taking away half of 200 by 180 gives (60, 30).
        assertEquals(List.of(SKIN, 60, 30, 0f, 0f, 200, 180, 200, 180, 256, 256), drawInventory().draws.get(0).args());
    }

    @Test
    void shaderStateIsReportedOncePerChange() {
        // Off is reported on the first tick, on only once across two ticks, then off once more.
        tick();
        shaders(true);
        tick();
        tick();
        shaders(false);
        tick();
        assertEquals(List.of("2000", "2001", "2000"), reports());
    }

    @Test
    void leavingTheServerClearsEveryServerDrivenState() throws Exception {
        shaders(true);
        tick();
        CLIENT.method_1478().packFiles.put(SKIN, new byte[0]);
        receive(status(15, 20, 18, 30, 50));
        receive(minimap(0.45f, 7));
        receive(chat(10, -20, 200, 0.5));
        receive(skin(SKIN.toString(), 200, 180, 200, 180, 256, 256));
        // The rejoin finds map 7 present and shaders still on, yet nothing server-driven survives:
        // waiting text and two draws with no minimap, chat width 320 and offset 0, and the vanilla
        // inventory.
        disconnect();
        join(CHANNEL);
        map(7, 0x21);
        class_332 frame = composed();
        assertEquals(WAITING, text(frame));
        assertEquals(2, frame.draws.size());
        assertEquals(320, chatWidth());
        assertEquals(0f, renderChat().draws.get(0).pose().m20);
        assertEquals(VANILLA_INVENTORY, drawInventory().draws.get(0).args());
    }

    // ---- The rules ----

    @Test
    void eachStateReadsOnlyItsOwnTypeByte() {
        receive(chat(10, -20, 200, 0.5));
        // A chat payload sets no status, minimap or inventory state, and a status payload after it
        // leaves the chat width alone.
        assertFalse(BBCHudState.connected);
        assertFalse(BBCMinimapState.present);
        assertNull(BBCInventoryState.current());
        receive(status(15, 20, 18, 30, 50));
        assertEquals(200, chatWidth());
    }

    @Test
    void aTruncatedPayloadKeepsTheLastGoodValues() {
        receive(status(15, 20, 18, 30, 50));
        // 9 bytes hold the type and the first two status ints, so health and maxHealth change
        // while mana and food keep 30/50 and 18.
        receive(Arrays.copyOf(status(5, 10, 7, 1, 2), 9));
        assertEquals("HP 5/10   Mana 30/50   Food 18", text(frame()));
        receive(minimap(0.45f, 7, 9));
        // 10 bytes stop inside the first id, so the layer ids stay {7, 9}.
        receive(Arrays.copyOf(minimap(0.3f, 1, 2), 10));
        assertArrayEquals(new int[] {7, 9}, BBCMinimapState.layerIds);
        receive(chat(10, -20, 200, 0.5));
        // 13 bytes hold the three ints but not the scale, and the width stays 200, so a chat
        // payload is taken whole or not at all.
        receive(Arrays.copyOf(chat(1, 1, 1, 1), 13));
        assertEquals(200, chatWidth());
        receive(skin(SKIN.toString(), 200, 180, 200, 180, 256, 256));
        // 8 bytes cut off the texture string, so the texture id stays the last good one.
        receive(Arrays.copyOf(skin("welnevel:other", 1, 1, 1, 1, 1, 1), 8));
        assertEquals(SKIN.toString(), BBCInventoryState.current().textureId());
    }

    @Test
    void minimapLayersOverTheBaseOnlyWhereNotTransparentLeavingLayerOneOut() throws Exception {
        shaders(true);
        tick();
        map(7, 0x21);
        map(8, 0x45);
        class_22 overlay = map(9, 0);
        // At (64, 64) the overlay's 0x80 replaces the base colour; at (65, 64) the value 0x02
        // leaves the base colour showing.
        overlay.field_122[64 * 128 + 64] = (byte) 0x80;
        overlay.field_122[64 * 128 + 65] = 0x02;
        receive(minimap(0.45f, 7, 8, 9));
        composed();
        // Outside the circle the pixel stays 0. At (64, 20) only the base 0x21 shows, even though
        // map 8, listed second, is filled with 0x45.
        assertEquals(0, minimapPixel(0, 0));
        assertEquals(class_3620.method_38480(0x21), minimapPixel(64, 20));
        assertEquals(class_3620.method_38480(0x80), minimapPixel(64, 64));
        assertEquals(class_3620.method_38480(0x21), minimapPixel(65, 64));
    }

    @Test
    void minimapIsRecomposedAtMostEvery50ms() throws Exception {
        shaders(true);
        tick();
        map(7, 0x21);
        receive(minimap(0.45f, 7));
        composed();
        map(7, 0x30);
        // A frame within 50 ms of the last compose keeps the old texture, so map 7's new colour
        // appears only after composed().
        frame();
        assertEquals(class_3620.method_38480(0x21), minimapPixel(64, 64));
        composed();
        assertEquals(class_3620.method_38480(0x30), minimapPixel(64, 64));
    }

    @Test
    void minimapDrawsNothingBeforeThePayloadWithoutTheBaseMapOrWithShadersOff() {
        shaders(true);
        tick();
        // Two draws without the minimap, three with it; the minimap needs the payload, the base
        // map in the world and shaders on.
        assertEquals(2, frame().draws.size());
        receive(minimap(0.45f, 7));
        assertEquals(2, frame().draws.size());
        map(7, 0x21);
        assertEquals(3, frame().draws.size());
        shaders(false);
        tick();
        assertEquals(2, frame().draws.size());
    }

    @Test
    void statusBarIsHiddenWithTheHudOrWithoutAPlayer() {
        CLIENT.field_1690.field_1842 = true;
        // With field_1842 set nothing is drawn, and the same holds with no player.
        assertTrue(frame().draws.isEmpty());
        CLIENT.field_1690.field_1842 = false;
        CLIENT.field_1724 = null;
        assertTrue(frame().draws.isEmpty());
    }

    @Test
    void shaderReportSkipsServersWithoutTheChannelAndIsSentAfreshAfterLeaving() {
        tick();
        disconnect();
        tick();
        // A server without welnevel:hud gets no report. After leaving and joining one that has it,
        // a single 2000 is sent even though shaders were off all along.
        class_634 plain = join();
        tick();
        assertTrue(plain.sentToServer.isEmpty());
        disconnect();
        tick();
        server = join(CHANNEL);
        tick();
        assertEquals(List.of("2000"), reports());
    }

    @Test
    void inventoryIsVanillaForAnIdThatDoesNotParseOrThatNoPackShipsAndFlagsZeroClears() {
        CLIENT.method_1478().packFiles.put(SKIN, new byte[0]);
        // One id, with spaces and capitals, that does not parse, and one that parses but no pack
        // ships; both leave the vanilla draw.
        for (String texture : List.of("welnevel:Not An Id", "welnevel:textures/gui/missing.png")) {
            receive(skin(texture, 200, 180, 200, 180, 256, 256));
            assertEquals(VANILLA_INVENTORY, drawInventory().draws.get(0).args());
        }
        receive(skin(SKIN.toString(), 200, 180, 200, 180, 256, 256));
        // Flags 0 drops a skin that was valid.
        receive(payload(0x13, out -> out.writeByte(0)));
        assertEquals(VANILLA_INVENTORY, drawInventory().draws.get(0).args());
    }

    @Test
    void chatWidthAndScaleAreOverriddenOnlyWhenPositiveAndRewrappedOncePerChange() {
        // Width 0 and scale -1 are not positive, so the vanilla 320 and 1.0 stay.
        receive(chat(0, 0, 0, -1));
        assertEquals(320, chatWidth());
        assertEquals(1.0, chatScale());
        receive(chat(0, 0, 200, 0.5));
        int before = target(class_338.class).rewraps;
        renderChat();
        renderChat();
        receive(chat(5, 5, 200, 0.5));
        renderChat();
        // Two renders after the change rewrap only once; an offset-only change adds none, and a
        // new width adds one more.
        assertEquals(before + 1, target(class_338.class).rewraps);
        receive(chat(5, 5, 250, 0.5));
        renderChat();
        assertEquals(before + 2, target(class_338.class).rewraps);
    }
}
