/* Stand-in for Minecraft's PacketByteBuf (class_2540), over a Netty buffer. */
package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * Unlike Minecraft's buffer, this one does not extend ByteBuf.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public void method_52983(byte[] bytes) {
        buf.writeBytes(bytes);
    }

    public void method_52979(byte[] bytes) {
        buf.readBytes(bytes);
    }

    public int readableBytes() {
        return buf.readableBytes();
    }
}
