/*
 * Pairs a ClientInfo with a NetMessage meant for it, plus an attempts counter that starts at zero.
 */
package app.net;

import app.layout.NetMessage;

public final class PacketTask {

    public final ClientInfo client;
    public final NetMessage packet;
    public int attempts;

    public PacketTask(ClientInfo client, NetMessage packet) {
        this.client = client;
        this.packet = packet;
    }
}
