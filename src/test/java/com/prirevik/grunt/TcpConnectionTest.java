/*
 * Runs a Connection against a loopback ServerSocket and checks its wire frames and reply routing.
 * Ping is a test message whose body is one string, and FACTORY rebuilds a Ping when the stream's
 * first string is "Ping". The test acts as the peer: it reads the length-prefixed frame the
 * connection writes, parses it with FACTORY, and writes back frames built by frame that carry a
 * reply-to id. A listener counts down a latch when the connection reports it is disconnected,
 * which the truncation test waits on.
 */
package com.prirevik.grunt;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;

/** Jobs M1/M2: a message framed over loopback TCP, its reply routed to the sender's handler. */
public class TcpConnectionTest {

    static class Ping extends Message {
        final String text;

        Ping(String text) {
            super("Ping");
            this.text = text;
        }

        /**
         * The Message superclass reads the header first; then one protocol version byte is skipped
         * before the text.
         */
        Ping(MarkableInputStream in) throws IOException {
            super("Ping", in);
            in.read(); // protocol version
            text = DataStreams.readString(in);
        }

        @Override
        public void writeBody(BackpatchOutputStream out) throws IOException {
            DataStreams.writeString(out, text);
        }

        @Override
        public void writeLegacyBody(BackpatchOutputStream out) throws IOException {
            writeBody(out);
        }
    }

    /**
     * Reads the type name first and returns null for any other name, so an unknown message yields
     * no object.
     */
    static final MessageFactory FACTORY = in -> "Ping".equals(DataStreams.readString(in)) ? new Ping(in) : null;

    private ServerSocket server;
    /**
     * Counted down by the connection listener; the truncation test waits on it for up to PATIENCE.
     */
    private final CountDownLatch disconnected = new CountDownLatch(1);

    @Before
    public void listen() throws IOException {
        // Port 0 picks a free port, and a backlog of 1 covers the single connection each test
        // opens.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    }

    @After
    public void stop() throws IOException {
        server.close();
    }

    private Connection connect() throws ConnectionException {
        Connection connection = new ConnectionBuilder(FACTORY).setHost("127.0.0.1").setPort(server.getLocalPort())
            .setListener(new NoOpConnectionListener() {
                @Override
                public void onDisconnected(Connection connection) {
                    disconnected.countDown();
                }
            }).build();
        connection.open();
        return connection;
    }

    /**
     * Frame layout: a length int, then the type name, an int 0, the reply-to id, the V2 version
     * byte and the text. The length counts only the body, which is why the body is built first.
     */
    private static byte[] frame(int replyTo, String text) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataStreams.writeString(body, "Ping");
        DataStreams.writeInt(body, 0);
        DataStreams.writeInt(body, replyTo);
        body.write(ProtocolVersion.V2.getCode());
        DataStreams.writeString(body, text);
        ByteArrayOutputStream framed = new ByteArrayOutputStream();
        DataStreams.writeInt(framed, body.size());
        body.writeTo(framed);
        return framed.toByteArray();
    }

    @Test
    public void messageIsFramedAndItsReplyReachesItsHandler() throws Exception {
        Connection connection = connect();
        // accept comes after open; the connection is held in the backlog until it is accepted.
        Socket peer = server.accept();
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        Ping ping = new Ping("hello");
        ping.addHandler(Ping.class, (conn, reply) -> replies.add(reply.text));
        connection.send(ping);

        InputStream in = peer.getInputStream();
        byte[] payload = new byte[DataStreams.readInt(in)];
        new DataInputStream(in).readFully(payload);
        // The length prefix was consumed above, so the payload starts at the type name that
        // FACTORY reads first.
        Ping received = (Ping) FACTORY.createMessage(new MarkableInputStream(payload));
        assertEquals("hello", received.text);
        // The first message sent on the new connection has id 1, which the reply below quotes as
        // its reply-to id.
        assertEquals(1, received.getMessageId());

        // A reply-to id equal to the ping's id routes the pong to the handler added on that ping.
        peer.getOutputStream().write(frame(received.getMessageId(), "pong"));
        assertEquals("pong", replies.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS));
        connection.close();
        peer.close();
    }

    @Test
    public void truncatedFrameEndsTheConnectionWithoutAMessage() throws Exception {
        Connection connection = connect();
        BlockingQueue<Message> unrouted = new LinkedBlockingQueue<>();
        // Any Ping delivered would land in this queue, so an empty queue shows the cut frame
        // produced no message.
        connection.addHandler(Ping.class, (conn, message) -> unrouted.add(message));
        Socket peer = server.accept();
        byte[] whole = frame(0, "cut short");
        OutputStream out = peer.getOutputStream();
        // Drops the last 3 bytes so the length prefix promises more than arrives before the socket
        // closes.
        out.write(whole, 0, whole.length - 3);
        peer.close();

        assertTrue(disconnected.await(RunningGame.PATIENCE, TimeUnit.MILLISECONDS));
        assertTrue(unrouted.isEmpty());
        // A send after the disconnect must throw ConnectionException; returning from the catch
        // passes, falling through fails.
        try {
            connection.send(new Ping("after close"));
        }
        catch (ConnectionException expected) {
            return;
        }
        assertFalse("send after the peer cut the frame must fail", true);
    }
}
