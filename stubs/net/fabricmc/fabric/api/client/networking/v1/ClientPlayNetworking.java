/* Stand-in for Fabric API's ClientPlayNetworking: payloads to and from the connected server, as bytes. */
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    public static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, class_310 context);
    }

    /**
     * A second receiver for the same id replaces the first here, whereas Fabric keeps the first
     * and returns false.
     */
    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        receivers.put(id.id(), handler);
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        class_634 server = class_310.method_1551().method_1562();
        return server != null && server.serverChannels.contains(id.id());
    }

    /** Encodes the payload with its client-to-server codec and hands the bytes to the server. */
    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_2960 channel = payload.method_56479().id();
        class_2540 buf = new class_2540(Unpooled.buffer());
        ((class_9139<class_2540, class_8710>) PayloadTypeRegistry.playC2S().codecs.get(channel)).encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.method_52979(bytes);
        class_310.method_1551().method_1562().sentToServer.add(bytes);
    }

    /** The server sends bytes on a channel: decoded with its server-to-client codec, handed to the receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_2960 channel, byte[] bytes) {
        class_8710 payload = PayloadTypeRegistry.playS2C().codecs.get(channel).decode(new class_2540(Unpooled.wrappedBuffer(bytes)));
        ((PlayPayloadHandler<class_8710>) receivers.get(channel)).receive(payload, class_310.method_1551());
    }
}
