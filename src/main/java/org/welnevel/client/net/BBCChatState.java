package org.welnevel.client.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Client-side store for the chat sidecar broadcast over the {@code welnevel:hud} channel. The
 * server broadcasts the chat window's bottom-left corner, width and scale: the payload carries
 * only numbers, never chat text.
 */
public final class BBCChatState {
    private BBCChatState() {}

    /** Payload type byte for the broadcast chat window. */
    private static final int TYPE_CHAT = 0x12;

    /** True once a chat sidecar has been received; false on servers that do not send one. */
    public static volatile boolean present = false;

    /** Screen x of the bottom-left corner of the broadcast chat window. */
    public static volatile int offsetX = 0;

    /** Screen y of the bottom-left corner of the broadcast chat window. */
    public static volatile int offsetY = 0;

    /** Chat window width in pixels - the wrap width. */
    public static volatile int width = 0;

    /** The broadcast chat scale - the wrap scale. */
    public static volatile double scale = 0;

    /** The last chat state the transform layer was synced to, so updates apply once per change. */
    private static int appliedWidth = Integer.MIN_VALUE;
    /**
     * NaN never equals anything, itself included, so the first poll always reports a change, even
     * when the broadcast scale is still 0.
     */
    private static double appliedScale = Double.NaN;

    /** Parses one BBCHud payload, ignoring any other type byte. */
    public static void update(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            if (in.readUnsignedByte() != TYPE_CHAT) {
                return; // Not a chat payload: ignore rather than misread another subsystem's bytes.
            }
            // All four values go into locals first: a truncated payload throws before any field is
            // written, so readers never see a half-updated window.
            int ox = in.readInt();
            int oy = in.readInt();
            int w = in.readInt();
            double sc = in.readDouble();
            offsetX = ox;
            offsetY = oy;
            width = w;
            scale = sc;
            // Set last, after the other volatile writes, so a reader that sees present true also
            // sees the values from this payload.
            present = true;
        } catch (IOException ignored) {
            // Malformed payload: leave the last values in place.
        }
    }

    /**
     * True (once) when the broadcast wrap width or scale changed since the last poll.
     * Polling consumes the change.
     */
    public static boolean pollWrapDirty() {
        if (width == appliedWidth && scale == appliedScale) {
            return false;
        }
        appliedWidth = width;
        appliedScale = scale;
        return true;
    }

    /** Clears every field: until another sidecar arrives, the chat stays vanilla. */
    public static void reset() {
        // The applied width and scale are kept, so the next poll reports a change unless they were
        // already 0.
        present = false;
        offsetX = 0;
        offsetY = 0;
        width = 0;
        scale = 0;
    }
}
