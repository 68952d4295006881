package org.welnevel.client.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload record + codec for the {@code welnevel:hud} channel, used in both directions.
 *
 * <p>One channel carries every subsystem's HUD state, distinguished by a leading
 * {@code type} byte.
 */
public record HudPayload(byte[] data) implements class_8710 {
    public static final class_2960 CHANNEL = class_2960.method_60655("welnevel", "hud");
    public static final class_8710.class_9154<HudPayload> ID = new class_8710.class_9154<>(CHANNEL);
    public static final class_9139<class_2540, HudPayload> CODEC = class_9139.method_56438(
            (value, buf) -> buf.method_52983(value.data),
            buf -> {
                // The decoder takes every remaining byte, so there is no length prefix and data[0]
                // is the type byte. An empty payload decodes to a zero-length array, and each
                // handler's first read throws EOFException on it.
                byte[] b = new byte[buf.readableBytes()];
                buf.method_52979(b);
                return new HudPayload(b);
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
