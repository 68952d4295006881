package org.welnevel.client.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Client-side store for the inventory "skin" broadcast over the {@code welnevel:hud} channel.
 * A skin is either set or cleared by the server.
 */
public final class BBCInventoryState {
    private BBCInventoryState() {}

    /** Payload type byte for the inventory skin. */
    private static final int TYPE_INVENTORY = 0x13;

    /**
     * The active inventory skin: the texture id, how large to draw it, the art's pixel size and
     * the texture's pixel size. Record equality compares these values, so it tells whether the
     * skin changed.
     */
    public record Skin(String textureId, int displayW, int displayH, int artW, int artH, int texW, int texH) {}

    private static volatile Skin current = null;

    public static Skin current() {
        return current;
    }

    /** Parses one BBCHud payload, ignoring any other type byte. */
    public static void update(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            int type = in.readUnsignedByte();
            if (type != TYPE_INVENTORY) {
                return; // Not an inventory payload: ignore rather than misread another subsystem's bytes.
            }
            int flags = in.readUnsignedByte();
            // Only a zero flags byte clears the skin, and it needs no further bytes; any nonzero
            // value means a full skin follows.
            if (flags == 0) {
                current = null; // skin cleared
                return;
            }
            // readUTF expects a two-byte length, then modified UTF-8; each dimension after it is
            // unsigned 16-bit, 0 to 65535.
            String id = in.readUTF();
            int displayW = in.readUnsignedShort();
            int displayH = in.readUnsignedShort();
            int artW = in.readUnsignedShort();
            int artH = in.readUnsignedShort();
            int texW = in.readUnsignedShort();
            int texH = in.readUnsignedShort();
            // Built only after every read succeeds, so a truncated payload leaves current
            // untouched.
            Skin next = new Skin(id, displayW, displayH, artW, artH, texW, texH);
            // equals returns false for a null current, so the first skin is always stored. An
            // identical payload keeps the existing instance.
            if (!next.equals(current)) {
                current = next; // only swap when it actually changed
            }
        } catch (IOException ignored) {
            // Malformed payload: keep the last skin.
        }
    }

    /** Clears the skin. */
    public static void reset() {
        current = null;
    }
}
