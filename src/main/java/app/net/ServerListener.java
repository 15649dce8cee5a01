/*
 * Callbacks SocketServer makes: onServerFailed when its port cannot be bound, and onPacket with
 * the sender's index.
 */
package app.net;

import app.layout.NetMessage;

public interface ServerListener {
    void onServerFailed();
    void onPacket(int index, NetMessage packet);
}
