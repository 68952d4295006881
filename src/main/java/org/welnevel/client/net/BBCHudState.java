package org.welnevel.client.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Client-side store for the HUD sidecar broadcast over the {@code welnevel:hud} channel.
 * The server owns the gameplay values; this class only holds the most recent snapshot it
 * received and tracks whether a snapshot has ever arrived.
 */
public final class BBCHudState {
    private BBCHudState() {}

    /** Payload type byte for the core status bars. */
    private static final int TYPE_STATE = 0x10;

    /** True once a status snapshot has been received; false on servers that never send one. */
    public static volatile boolean connected = false;

    public static volatile int health;
    public static volatile int maxHealth;
    public static volatile int food;
    public static volatile int mana;
    public static volatile int maxMana;

    /** Parses one payload, ignoring types this handler does not know. */
    public static void update(byte[] data) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            int type = in.readUnsignedByte();
            if (type != TYPE_STATE) {
                return; // Not a status payload: ignore rather than misread another subsystem's bytes as ours.
            }
            // Fields are written straight from the stream, so a payload cut short leaves some bars
            // new and others from the earlier snapshot.
            health = in.readInt();
            maxHealth = in.readInt();
            food = in.readInt();
            mana = in.readInt();
            maxMana = in.readInt();
            // Reached only after all five reads succeed.
            connected = true;
        } catch (IOException ignored) {
            // Truncated payload: stop reading; fields already read keep their new values.
        }
    }

    /** Drops the snapshot: until a new one arrives, the HUD counts as not connected. */
    public static void reset() {
        // Only the flag drops; the bar values keep the last snapshot's numbers.
        connected = false;
    }
}
