/*
 * Game server stand-in (the game's server is not part of the program): the server side of
 * one client's TCP connection. Frames are those of com.prirevik.grunt.TcpConnection (an int32 length
 * written by DataStreams, then the codec's bytes); messages are read only through the given grunt
 * MessageFactory and written only through Message.writeTo. A reply answers the request being handled.
 */
package com.prirevik.titanempires.server;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.grunt.MessageCodec;
import com.prirevik.grunt.MessageFactory;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ErrorResponseType;

public class ServerSession implements Connection, Runnable {

    private static final Logger LOG = Logger.getLogger(ServerSession.class.getName());
    /** The largest frame a client may send; a longer length is a corrupt frame. */
    private static final int MAX_FRAME = 16 << 20;

    private final Socket socket;
    private final MessageFactory factory;
    private final MessageCodec codec;
    private final Map<Class<? extends Message>, MessageHandler<? extends Message>> handlers;
    private final BackpatchOutputStream writeBuffer = new BackpatchOutputStream();
    private OutputStream out;
    private int nextMessageId = 1;
    /** The request being handled on this session's thread; what send answers. */
    private Message current;
    /** Runs the handling of each request (StandInServer.handleWithin). */
    java.util.function.Consumer<Runnable> handling = Runnable::run;
    /** The logged-in player, set by the ClientInfo handler. */
    public PlayerStore.Player player;

    public ServerSession(Socket socket, MessageFactory factory, MessageCodec codec,
            Map<Class<? extends Message>, MessageHandler<? extends Message>> handlers) {
        this.socket = socket;
        this.factory = factory;
        this.codec = codec;
        this.handlers = new java.util.HashMap<>(handlers);
    }

    @Override
    public void open() throws ConnectionException {
        try {
            out = socket.getOutputStream();
        } catch (IOException e) {
            throw new ConnectionException("Problem getting OutputStream from TCP Socket", e);
        }
    }

    @Override
    public void run() {
        try {
            open();
            InputStream in = new BufferedInputStream(socket.getInputStream());
            while (true) {
                int length;
                try {
                    length = DataStreams.readInt(in);
                } catch (EOFException e) {
                    break;
                }
                if (length < 0 || length > MAX_FRAME) {
                    throw new IOException("Invalid message length " + length);
                }
                byte[] frame = new byte[length];
                for (int n = 0; n < length; ) {
                    int r = in.read(frame, n, length - n);
                    if (r == -1) throw new EOFException();
                    n += r;
                }
                receive(codec.decode(frame));
            }
        } catch (IOException | ConnectionException | RuntimeException e) {
            // A frame the codec cannot decode ends the session, as it ends the client's.
            LOG.log(Level.INFO, "session ended: " + e);
        } finally {
            close();
            codec.reset();
            codec.close();
        }
    }

    /** Builds the message through the factory and hands it to its handler; a message that cannot be read gets an ErrorResponse. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void receive(byte[] bytes) throws ConnectionException {
        Message message;
        try {
            message = factory.createMessage(new MarkableInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            message = null;
        }
        if (message == null) {
            current = null;
            // The error answers the request when its header (type name, messageId) can be read.
            try {
                MarkableInputStream header = new MarkableInputStream(bytes);
                String type = DataStreams.readString(header);
                current = new ServerSession.Unreadable(type, DataStreams.readInt(header));
            } catch (IOException | RuntimeException e) {
                current = null;
            }
            sendError("Malformed message", ErrorResponseType.DEFAULT);
            return;
        }
        current = message;
        MessageHandler handler = handlers.get(message.getClass());
        if (handler == null) {
            LOG.fine("no handler for " + message.getMessageType());
            return;
        }
        try {
            Message request = message;
            handling.accept(() -> handler.handle(this, request));
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "handling " + message.getMessageType(), e);
            sendError("Server error", ErrorResponseType.RETRY);
        }
    }

    /** Stands for a request whose body could not be read, so that the error can answer it. */
    private static final class Unreadable extends Message {
        Unreadable(String type, int messageId) {
            super(type);
            setMessageId(messageId);
        }

        @Override
        public void writeBody(BackpatchOutputStream out) {
        }

        @Override
        public void writeLegacyBody(BackpatchOutputStream out) {
        }
    }

    public void sendError(String text, ErrorResponseType type) throws ConnectionException {
        ErrorResponse error = new ErrorResponse();
        error.errorMessage = text;
        error.errorType = type;
        send(error);
    }

    /** Sends the message as a reply to the request being handled (replyToId 0 when there is none). */
    @Override
    public void send(Message message) throws ConnectionException {
        write(message, current);
    }

    /**
     * Sends the message on this session from any thread as no reply (the client's own handler for
     * its type reads it): what one player's request makes the server tell another.
     */
    public void push(Message message) {
        try {
            write(message, null);
        } catch (ConnectionException e) {
            LOG.fine("push: " + e);
        }
    }

    private synchronized void write(Message message, Message current) throws ConnectionException {
        try {
            message.setMessageId(nextMessageId++);
            writeBuffer.reset();
            message.writeTo(writeBuffer);
            byte[] bytes = writeBuffer.toByteArray();
            if (current != null) {
                // Message has no setter for replyToId: it follows the type string and the messageId.
                int at = 4 + message.getMessageType().getBytes(StandardCharsets.UTF_8).length + 4;
                int id = current.getMessageId();
                bytes[at] = (byte) id;
                bytes[at + 1] = (byte) (id >> 8);
                bytes[at + 2] = (byte) (id >> 16);
                bytes[at + 3] = (byte) (id >> 24);
            }
            byte[] encoded = codec.encode(bytes);
            DataStreams.writeInt(out, encoded.length);
            out.write(encoded);
            out.flush();
        } catch (IOException e) {
            close();
            throw new ConnectionException("Problem sending message. The connection has been closed.", e);
        }
    }

    @Override
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler) {
        handlers.put(clazz, handler);
    }

    @Override
    public void close() {
        if (player != null && player.session == this) player.session = null;
        try {
            socket.close();
        } catch (IOException e) {
            LOG.fine("close: " + e);
        }
    }
}
