/*
 * Runs UDP discovery on port 19911 in one of two roles fixed by the constructor: role 0, logged as
 * client, and role 1, logged as server and holding a GameBean. initUdpSocket must run first, since
 * run and sendPacket do nothing useful while socket is null, and handler must be set before
 * messages flow. run is the blocking receive loop. handleMessage turns handler messages into
 * sends, and in role 1 the loop feeds it what=2 messages so replies go out on the handler's
 * thread. stopPeer ends both loops through the shared running flag and the handler's looper.
 */
package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.layout.NetMessage;
import app.scene.PacketReceiver;

import com.game.core.GameBean;

import task.MulticastTask;

import game.layout.ShingleHasher;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import util.PacketFactory;

public final class MulticastPeer implements Runnable, Handler.Callback {

    /**
     * 0 comes from the no-arg constructor and 1 from the GameBean one; every switch treats any
     * value but 0 like 1.
     */
    public final int   role;
    public MulticastSocket socket;
    public InetAddress     broadcastAddress;
    public Handler         handler;
    /**
     * Set by run from whether socket exists and cleared by stopPeer; the receive loop checks it
     * after every datagram or error.
     */
    public boolean         running;
    /**
     * Role 1 holds the GameBean here. Role 0 casts it to PacketReceiver in run, so it must be
     * assigned before run, because the no-arg constructor leaves it null.
     */
    public Object          owner;

    public MulticastPeer() {
        this.role = 0;
    }

    public MulticastPeer(GameBean gameBean) {
        this.role = 1;
        this.owner = gameBean;
    }

    /**
     * Starts a MulticastTask on a new thread with this peer and worker, passing 7 for role 0 and 8
     * for any other role.
     */
    public final void startWorker(final MulticastPeer worker) {
        switch (role) {
            case 0:
                new Thread(new MulticastTask(7, this, worker)).start();
                return;
            default:
                new Thread(new MulticastTask(8, this, worker)).start();
                return;
        }
    }

    public final void run() {
        switch (role) {
            case 0:
                InetAddress address;
                // One 10000-byte buffer and packet are reused for every datagram; each is decoded
                // before the next receive overwrites it.
                byte buffer[] = new byte[10000];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                // With no socket the loop never starts and run returns at once.
                running = socket != null;
                while (running) {
                    try {
                        socket.receive(packet);
                        NetMessage message = new NetMessage();
                        address = packet.getAddress();
                        String host = address.getHostAddress();
                        // Wire layout: a leading int that is skipped, then id, type and
                        // payloadType; payloadType 1 adds a device name string and a seed int.
                        ShingleHasher stream = new ShingleHasher(buffer);
                        stream.readInt();
                        message.id = stream.readInt();
                        message.type = stream.readInt();
                        message.payloadType = stream.readInt();

                        if (message.payloadType == 1) {
                            message.deviceName = stream.readString();
                            message.seed = stream.readInt();
                        }
                        ((PacketReceiver) owner).onPacketReceived(message, host);
                    } catch (IOException e) {
                        // A failed receive is logged and the loop carries on. After stopPeer
                        // clears running and closes the socket, the blocked receive throws once
                        // and the loop then ends.
                        Log.v("TEST", "Client error:" + e.toString());
                        e.printStackTrace();
                    }
                }
                return;
            default:
                // Same layout as role 0, but only the second int, which role 0 stores as id, is
                // kept; the rest is read and dropped.
                byte buff[] = new byte[10000];
                DatagramPacket pack = new DatagramPacket(buff, buff.length);
                running = socket != null;
                while (running) {
                    try {
                        socket.receive(pack);
                        InetAddress inetAddress = pack.getAddress();
                        String s = inetAddress.getHostAddress();
                        ShingleHasher shingleHasher = new ShingleHasher(buff);
                        shingleHasher.readInt();
                        int i = shingleHasher.readInt();
                        shingleHasher.readInt();
                        int j = shingleHasher.readInt();
                        if (j == 1) {
                            shingleHasher.readString();
                            shingleHasher.readInt();
                        }
                        // Answer a discovery request directly to its sender
                        if (i == 13) {
                            // The reply is handed to handler, which must be set by now, so it is
                            // sent on the handler's looper thread with the sender's host string as
                            // obj.
                            Message message = new Message();
                            message.what = 2;
                            message.obj = s;
                            handler.sendMessage(message);
                        }
                    } catch (IOException ie) {
                        Log.v("TEST", "error:" + ie.toString());
                        ie.printStackTrace();
                    }
                }
        }
    }

    /**
     * Every message is reported as handled, whatever the role or the what value.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (role) {
            case 0:
                switch (message.what) {
                    case 1:
                        // Role 0, what 1: broadcasts the message PacketFactory builds for 13.
                        NetMessage request = PacketFactory.create(13);
                        sendPacket(request);
                        return true;
                }
                break;
            default:
                switch (message.what) {
                    case 1:
                        // Role 1, what 1: broadcasts a 14 message carrying this device's model and
                        // seed, the same content as the direct reply below.
                        NetMessage announce = PacketFactory.create(14);
                        GameBean device = (GameBean) owner;
                        announce.deviceName = device.deviceModel;

                        announce.seed = device.seed;
                        sendPacket(announce);
                        return true;
                    case 2:
                        // Role 1, what 2: obj is the host string posted by run. The reply goes
                        // straight to that host on port 19911, bypassing sendPacket, so it needs
                        // no broadcast address.
                        String host = (String) message.obj;
                        NetMessage notation = PacketFactory.create(14);
                        GameBean device1 = (GameBean) owner;
                        notation.deviceName = device1.deviceModel;
                        notation.seed = device1.seed;
                        byte[] indata = notation.toBytes();
                        try {
                            DatagramPacket pack = new DatagramPacket(indata, indata.length, new InetSocketAddress(host, 19911));
                            socket.send(pack);
                        } catch (SocketException e) {
                            Log.v("TEST", "Server sendPacket Socket:" + e.toString());
                            e.printStackTrace();
                        } catch (IOException e) {
                            Log.v("TEST", "Server sendPacket IO:" + e.toString());
                            e.printStackTrace();
                        }
                        return true;
                }
        }
        return true;
    }

    /**
     * Broadcasts the message's bytes to broadcastAddress on port 19911. Without an address or
     * socket the message is dropped, not queued, and only a new address lookup runs, so the caller
     * must send again to deliver it.
     */
    public final void sendPacket(NetMessage message) {
        switch (role) {
            case 0:
                if (broadcastAddress != null && socket != null) {
                    byte[] data = message.toBytes();
                    try {
                        DatagramPacket pack = new DatagramPacket(data, data.length, broadcastAddress, 19911);
                        socket.send(pack);
                    } catch (SocketException e) {
                        Log.v("TEST", "Client sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.v("TEST", "Client sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    initBroadcastAddress();
                }
                return;
            default:
                if (broadcastAddress != null && socket != null) {
                    byte[] data = message.toBytes();
                    try {
                        DatagramPacket pack = new DatagramPacket(data, data.length, broadcastAddress, 19911);
                        socket.send(pack);
                    } catch (SocketException e) {
                        Log.v("TEST", "sendPacket Socket:" + e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.v("TEST", "sendPacket IO:" + e.toString());
                        e.printStackTrace();
                    }
                } else {
                    initBroadcastAddress();
                }
                return;
        }
    }

    /**
     * Both roles bind the same port 19911 with broadcast enabled, then look up the broadcast
     * address. Errors are only logged; if the constructor throws, socket keeps its earlier value.
     */
    public final void initUdpSocket() {
        switch (role) {
            case 0:
                try {
                    socket = new MulticastSocket(19911);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(true);
                    initBroadcastAddress();
                    return;
                } catch (SocketException e) {
                    Log.v("TEST", "Client initUdpSocket SocketException:" + e.toString());
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    Log.v("TEST", "Client initUdpSocket IOException:" + e.toString());
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    socket = new MulticastSocket(19911);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(true);
                    initBroadcastAddress();
                    return;
                } catch (SocketException e) {
                    Log.v("TEST", "Server initUdpSocket SocketException:" + e.toString());
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    Log.v("TEST", "Server initUdpSocket IOException:" + e.toString());
                    e.printStackTrace();
                    return;
                }
        }
    }

    public final void stopPeer() {
        switch (role) {
            case 0:
                // The socket is closed only while running is true. The flag is cleared before the
                // close so the receive loop exits instead of carrying on after the close error.
                if (this.running) {
                    this.running = false;
                    this.socket.close();
                }
                // Quitting the handler's looper ends its message processing; a missing handler is
                // only logged.
                if (this.handler != null) {
                    this.handler.getLooper().quit();
                } else {
                    Log.v("TEST", "MulticastClient handler==null");
                }
                return;
            default:
                if (this.running) {
                    this.running = false;
                    this.socket.close();
                }
                if (this.handler != null) {
                    this.handler.getLooper().quit();
                } else {
                    Log.v("TEST", "MulticastServer handler==null");
                }
        }
    }

    /**
     * Walks every interface and keeps a broadcast address from it. The break leaves only the inner
     * loop, so the last interface that has one wins, with its first such address. IPv6 addresses
     * report no broadcast address and are skipped. If none is found, broadcastAddress is left as
     * it was; a lookup error is only logged.
     */
    public final void initBroadcastAddress() {
        Enumeration interfaces;
        switch (this.role) {
            case 0:
                try {
                    interfaces = NetworkInterface.getNetworkInterfaces();
                    NetworkInterface anInterface;
                    while (interfaces.hasMoreElements()) {
                        anInterface = (NetworkInterface) interfaces.nextElement();
                        List addrList = anInterface.getInterfaceAddresses();

                        for (int i = 0; i < addrList.size(); ++i) {
                            InterfaceAddress interfaceAddress = (InterfaceAddress) addrList.get(i);
                            InetAddress add = interfaceAddress.getBroadcast();
                            if (add != null) {
                                this.broadcastAddress = add;
                                break;
                            }
                        }
                    }
                } catch (SocketException e) {
                    Log.v("TEST", "initBroadcast e:" + e.toString());
                }
                return;
            default:
                try {
                    interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface anInterface = (NetworkInterface) interfaces.nextElement();
                        List addrList = anInterface.getInterfaceAddresses();

                        for (int i = 0; i < addrList.size(); ++i) {
                            InterfaceAddress interfaceAddress = (InterfaceAddress) addrList.get(i);
                            InetAddress add = interfaceAddress.getBroadcast();
                            if (add != null) {
                                this.broadcastAddress = add;
                                break;
                            }
                        }
                    }
                } catch (SocketException e) {
                    Log.v("TEST", "initBroadcast e:" + e.toString());
                }
        }
    }
}
