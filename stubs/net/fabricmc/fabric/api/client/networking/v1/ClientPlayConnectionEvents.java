/* Stand-in for Fabric API's ClientPlayConnectionEvents: joining and leaving a server. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    public interface Join {
        /** sender: where the client's payloads go, the connection itself here. */
        void onJoin(class_634 handler, class_634 sender, class_310 client);
    }

    public interface Disconnect {
        void onDisconnect(class_634 handler, class_310 client);
    }
}
