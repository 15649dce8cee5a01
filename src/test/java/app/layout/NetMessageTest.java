/*
 * Checks NetMessage's wire form and PacketSender's retry queue. Messages are encoded with toBytes,
 * their length prefix checked and then decoded through SocketServer.readPacket; a sender started
 * before any server is listening keeps its queued packets through repeated failed sends, then
 * delivers them in order once the PacketServer starts. tearDown stops the sender thread before the
 * server so no send outlives the test.
 */
package app.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.PacketSender;
import androidx.lifecycle.Cache;

import app.net.PacketTask;
import app.net.ServerRequest;
import app.net.SocketServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;
import testing.PacketServer;
import util.PacketFactory;

@RunWith(RobolectricTestRunner.class)
public class NetMessageTest {
    private final PacketServer server = new PacketServer();
    private PacketSender sender;
    private Thread senderThread;

    @After
    public void tearDown() throws Exception {
        if (sender != null) {
            sender.running = false;
            senderThread.join(5000);
        }
        server.stop();
    }

    private static void await(BooleanSupplier condition) {
        // Polls every 10 ms and fails the test after 10 s rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in 10 s", System.currentTimeMillis() < end);
            AppHarness.sleep(10);
        }
    }

    private static NetMessage readBack(NetMessage message) throws Exception {
        byte[] bytes = message.toBytes();
        // The first four bytes give the length of everything after them, so a 16-byte packet
        // starts with 12.
        assertEquals(bytes.length - 4, PacketFactory.readInt(0, bytes));
        return new SocketServer().readPacket(new BufferedInputStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void packetsReadBackAsWritten() throws Exception {
        NetMessage hello = PacketFactory.create(1);
        hello.deviceName = "Pixel ä";
        // A seed with the top bit set checks that all 32 bits survive as a signed int, and the
        // non-ASCII letter in the name checks the string encoding.
        hello.seed = 0xFF3366CC;
        NetMessage read = readBack(hello);
        assertEquals(1, read.id);
        assertEquals(1, read.payloadType);
        assertEquals("Pixel ä", read.deviceName);
        assertEquals(0xFF3366CC, read.seed);

        NetMessage text = PacketFactory.create(11);
        text.text = "wörld";
        read = readBack(text);
        assertEquals(2, read.payloadType);
        assertEquals("wörld", read.text);

        // A key packet: length, id, type, payloadType, big-endian.
        assertArrayEquals(new byte[] {0, 0, 0, 12, 0, 0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0},
                PacketFactory.create(258).toBytes());
    }

    @Test
    public void senderKeepsAFailedSendQueuedUntilTheHostListens() throws Exception {
        Cache session = new Cache(6);
        ServerRequest request = new ServerRequest();
        request.target = "127.0.0.1";
        ((Map<Integer, ServerRequest>) session.a).put(1, request);
        session.c(PacketFactory.create(5));
        session.c(PacketFactory.create(6));
        Map<Integer, PacketTask> queue = (Map<Integer, PacketTask>) session.b;
        sender = new PacketSender(session);
        senderThread = new Thread(sender);
        senderThread.start();
        // No server listens yet, so the first task must fail at least twice while both tasks stay
        // queued, proving a failed send is kept rather than dropped.
        await(() -> queue.get(0).attempts >= 2);
        assertEquals(2, queue.size());

        server.start();
        // Once the server starts, both packets arrive in the order queued and the map empties.
        await(() -> server.packets.size() == 2);
        assertEquals(5, server.packets.poll().id);
        assertEquals(6, server.packets.poll().id);
        assertTrue(queue.isEmpty());
    }
}
