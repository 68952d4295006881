package org.welnevel.client.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Client-side store for the minimap sidecar broadcast over the {@code welnevel:hud} channel.
 * This class only holds the most recent snapshot it received and tracks whether one has ever
 * arrived.
 */
public final class BBCMinimapState {
    private BBCMinimapState() {}

    /** Payload type byte for the minimap snapshot. */
    private static final int TYPE_MINIMAP = 0x11;

    /** True once a minimap snapshot has been received; false on servers that never send one. */
    public static volatile boolean present = false;

    /** Minimap size. */
    public static volatile float size = 0.45f;

    /** Minimap shape id. */
    public static volatile int shape = 0;

    /** Layer ids currently enabled, in payload order. */
    public static volatile int[] layerIds = new int[0];

    /** Parses one BBCHud payload, ignoring any other type byte. */
    public static void update(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            int type = in.readUnsignedByte();
            if (type != TYPE_MINIMAP) {
                return; // Not a minimap payload: ignore rather than misread another subsystem's bytes.
            }
            float sz = in.readFloat();
            int shp = in.readUnsignedByte();
            // One unsigned byte, so 0 to 255 ids; zero yields an empty array.
            int count = in.readUnsignedByte();
            int[] ids = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = in.readInt();
            }
            // Nothing is published until the whole id list is read. The array is replaced, never
            // filled in place.
            size = sz;
            shape = shp;
            layerIds = ids;
            // Set last so a reader that sees present true also sees this snapshot's values.
            present = true;
        } catch (IOException ignored) {
            // Malformed payload: keep the last good snapshot.
        }
    }

    /** Drops the snapshot. */
    public static void reset() {
        present = false;
        layerIds = new int[0];
    }
}
