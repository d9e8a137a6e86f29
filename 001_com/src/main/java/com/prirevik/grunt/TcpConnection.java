/*
 * Carries messages over one TCP socket as length-prefixed frames. The constructor connects the
 * socket, applies the read timeout and keep-alive, and creates the codec. open gets the socket
 * streams, posts the connect callback, sets the open flag and starts a TcpReceiveThread that reads
 * and dispatches frames. send numbers each message, records its reply handlers under that id,
 * serializes it into a reused buffer, encodes it, and writes the encoded length followed by the
 * bytes. close clears the open flag and releases the codec, streams and socket, which ends the
 * receive thread.
 */
package com.prirevik.grunt;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;

class TcpConnection implements Connection {

    static final Log log = LogFactory.getFactory().getInstance(TcpConnection.class);

    final Executor executor;
    final Socket socket;
    /**
     * Package-visible so the receive thread can read frames from it; null until open runs.
     */
    BufferedInputStream input;
    private OutputStream outputStream;
    /**
     * Created by open and reused for every message; send treats null as not yet opened.
     */
    private BackpatchOutputStream writeBuffer;
    final MessageFactory messageFactory;
    final MessageCodec codec;
    final ConnectionListener listener;

    /**
     * Set only when the receive thread finishes; from then on send refuses with a
     * ConnectionException.
     */
    final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Set by open; cleared by close or at end of stream. The receive loop runs while it is true.
     */
    final AtomicBoolean open = new AtomicBoolean(false);

    private final Thread receiveThread;
    /**
     * Registry for addHandler calls; also serves as router for messages that no reply registry
     * handled.
     */
    private final HandlerRegistry handlers;

    // Router used for incoming messages that are not replies or whose reply
    // handlers did not handle them.
    final MessageRouter router;

    // A map from expected message id to the handler registry associated with
    // that id
    final Map<Integer, HandlerRegistry> pendingHandlers = new ConcurrentHashMap<Integer, HandlerRegistry>();

    /**
     * Guarded by the synchronized send. Starting at 1 keeps every assigned id distinct from
     * reply-to id 0, which the receive thread treats as not a reply.
     */
    private int nextMessageId = 1;

    public TcpConnection(String host, int port, MessageFactory messageFactory, Executor executor, ConnectionListener listener, int connectTimeout, Class<? extends MessageCodec> codecClass,
            int soTimeout, boolean keepAlive) throws ConnectionException {

        this.executor = executor;

        try {
            socket = new Socket();
            // connectTimeout is in milliseconds; zero waits until the connect succeeds or fails.
            socket.connect(new InetSocketAddress(host, port), connectTimeout);
        }
        catch (UnknownHostException e) {
            throw new ConnectionException("Can not resolve address " + host, e);
        }
        catch (IOException e) {
            throw new ConnectionException("Problem creating socket ", e);
        }

        try {
            // A positive timeout makes a blocked read throw SocketTimeoutException, an IOException
            // that ends the receive thread; zero lets reads block without limit.
            socket.setSoTimeout(soTimeout);
        }
        catch (SocketException se) {
            // Failures after connecting close the socket before throwing, so a failed constructor
            // does not leave it open.
            closeSocketQuietly();
            throw new ConnectionException("Problem seting the send timeout on the socket ", se);
        }

        try {
            socket.setKeepAlive(keepAlive);
        }
        catch (SocketException se) {
            closeSocketQuietly();
            throw new ConnectionException("Problem seting the keep alive on the socket ", se);
        }

        this.messageFactory = messageFactory;

        handlers = new HandlerRegistry();
        router = handlers;

        receiveThread = new TcpReceiveThread(this);
        this.listener = listener;

        try {
            // Each connection gets its own codec instance, so reset and close here affect only
            // this connection.
            this.codec = codecClass.newInstance();
        }
        catch (InstantiationException e) {
            closeSocketQuietly();
            throw new ConnectionException("Problem creating an instance of '" + codecClass + "'.", e);
        }
        catch (IllegalAccessException e) {
            closeSocketQuietly();
            throw new ConnectionException("Problem creating an instance of '" + codecClass + "'.", e);
        }

    }

    /**
     * Used on constructor failure paths; it logs rather than throws, so the ConnectionException
     * that follows is the one the caller sees.
     */
    private void closeSocketQuietly() {
        try {
            socket.close();
        }
        catch (IOException e) {
            log.error("Problem closing socket.", e);
        }
    }

    @Override
    public void close() {
        // Clearing the flag first lets the receive thread treat the resulting socket-closed error
        // as intentional instead of logging it.
        open.set(false);

        try {
            // After input shutdown, reads on the socket see end of stream, which ends the receive
            // loop.
            socket.shutdownInput();
        }
        catch (IOException e) {
            log.error("Problem shutting down socket input.", e);
        }

        // The receive thread's cleanup also resets and closes the codec, so the codec gets reset
        // and close twice.
        codec.reset();
        codec.close();

        try {
            input.close();
        }
        catch (IOException e) {
            log.error("Problem closing in stream.", e);
        }

        try {
            writeBuffer.close();
        }
        catch (IOException e) {
            log.error("Problem closing out stream.", e);
        }

        try {
            socket.close();
        }
        catch (IOException e) {
            log.error("Problem closing socket.", e);
        }
    }

    @Override
    public void open() throws ConnectionException {

        try {
            input = new BufferedInputStream(socket.getInputStream(), 1);
        }
        catch (IOException e) {
            throw new ConnectionException("Problem getting InputStream from TCP Socket", e);
        }

        try {
            outputStream = socket.getOutputStream();
        }
        catch (IOException e) {
            throw new ConnectionException("Problem getting OutputStream from TCP Socket", e);
        }

        // Created here rather than in the constructor, so a send before open fails the null check.
        writeBuffer = new BackpatchOutputStream();

        // Queued before the receive thread starts. With the default single-threaded executor it
        // runs before any message dispatched by that thread.
        executor.execute(new TcpConnectNotifier(this));

        open.set(true);

        receiveThread.start();
    }

    @Override
    public synchronized void send(Message message) throws ConnectionException {
        // writeBuffer is null until open, which separates not-yet-opened from closed.
        if (writeBuffer == null) {
            throw new ConnectionException("The connection is not open.");
        }
        else if (closed.get()) {
            throw new ConnectionException("The conncetion is closed.");
        }

        // Assign a message Id
        message.setMessageId(nextMessageId++);

        // Record the handlers
        HandlerRegistry handlers = message.getHandlers();
        // Handlers are recorded before the bytes go out, so a reply that arrives at once can find
        // them.
        if (handlers != null) {
            pendingHandlers.put(message.getMessageId(), handlers);
        }

        try {
            // reset and write to the reused buffer
            writeBuffer.reset();
            message.writeTo(writeBuffer);

            // encode the temp array.
            byte[] buffer = writeBuffer.toByteArray();
            // With the pass-through codec this is the same array. The length prefix is the encoded
            // size: 120 serialized bytes encoded to 80 are sent as length 80, then 80 bytes.
            byte[] newCompressedBuffer = codec.encode(buffer);
            int totalLength = newCompressedBuffer.length;

            // Send length to socket
            DataStreams.writeInt(outputStream, totalLength);

            // Send the message to the socket
            outputStream.write(newCompressedBuffer);
        }
        catch (IOException e) {
            // Any encode or write failure closes the whole connection, since a partly written
            // frame would leave the peer out of step with the length prefixes.
            close();

            throw new ConnectionException("Problem sending message. The connection has been closed.", e);
        }
    }

    @Override
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler) {
        handlers.addHandler(clazz, handler);
    }
}
