/*
 * Game server stand-in (the game's server is not part of the program): accepts clients at its
 * address and runs one ServerSession per client, with a fresh codec of the client's class and the
 * handlers the stand-in registers.
 */
package com.prirevik.titanempires.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.prirevik.grunt.Message;
import com.prirevik.grunt.MessageCodec;
import com.prirevik.grunt.MessageFactory;
import com.prirevik.grunt.MessageHandler;

public class StandInServer implements Runnable {

    private final ServerSocket serverSocket;
    private final MessageFactory factory;
    private final Class<? extends MessageCodec> codecClass;
    private final Map<Class<? extends Message>, MessageHandler<? extends Message>> handlers = new HashMap<>();
    /** Runs the handling of each request; by default on the session's thread, one request at a time (the game's rules share static pools). */
    private Consumer<Runnable> handling = request -> {
        synchronized (this) {
            request.run();
        }
    };

    /** Listens on the loopback address at the given port (0: any free port). */
    public StandInServer(int port, MessageFactory factory, Class<? extends MessageCodec> codecClass) throws IOException {
        this(InetAddress.getLoopbackAddress(), port, factory, codecClass);
    }

    public StandInServer(InetAddress address, int port, MessageFactory factory, Class<? extends MessageCodec> codecClass) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, address);
        this.factory = factory;
        this.codecClass = codecClass;
    }

    public <M extends Message> StandInServer handle(Class<M> clazz, MessageHandler<M> handler) {
        handlers.put(clazz, handler);
        return this;
    }

    /** Has each request's handling run through the given runner (a client in the same process runs it between its frames). */
    public StandInServer handleWithin(Consumer<Runnable> handling) {
        this.handling = handling;
        return this;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Accepts clients until closed; each gets its own thread. */
    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                MessageCodec codec = codecClass.getDeclaredConstructor().newInstance();
                ServerSession session = new ServerSession(socket, factory, codec, handlers);
                session.handling = handling;
                Thread t = new Thread(session, "stand-in session " + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("codec " + codecClass, e);
            }
        }
    }

    /** Starts the accept loop on a daemon thread. */
    public StandInServer start() {
        Thread t = new Thread(this, "stand-in server " + getPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        serverSocket.close();
    }
}
