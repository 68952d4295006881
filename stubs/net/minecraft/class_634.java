/* Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the connection to one server. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_634 {
    /** The play channels the server registered. */
    public final Set<class_2960> serverChannels = new HashSet<>();
    /** The payloads the client sent, as the server gets them. */
    public final List<byte[]> sentToServer = new ArrayList<>();
}
