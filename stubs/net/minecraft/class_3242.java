// Stand-in for Minecraft's ServerNetworkIo (class_3242): the addresses the server was asked to listen on
// (recorded; the stand-in opens no socket).
package net.minecraft;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class class_3242 {
    public final List<InetSocketAddress> bound = new ArrayList<>();

    public void method_14354(InetAddress address, int port) {
        bound.add(new InetSocketAddress(address, port));
    }
}
