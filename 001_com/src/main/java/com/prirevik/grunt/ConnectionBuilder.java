/*
 * Collects connection settings through chained setters, each returning the builder, and turns them
 * into a connection in build. Until set, the fields hold defaults: a single-threaded executor from
 * NamedThreadFactory, the no-op listener, the pass-through codec, zero timeouts and no keep-alive.
 * build passes the settings straight to the connection constructor. For TCP that constructor
 * connects the socket, so build can block and can fail with ConnectionException.
 */
package com.prirevik.grunt;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Constructs new instances of Connection.
 */
public class ConnectionBuilder {
    private String host;
    private int port;
    private Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Grunt Message Handling Thread"));
    private ConnectionListener listener = NoOpConnectionListener.getInstance();
    private Class<? extends MessageCodec> codecClass = PassThroughCodec.class;
    private final MessageFactory messageFactory;
    private int initialMessageId = 1;
    private boolean datagram;
    /**
     * Passed to Socket.connect as milliseconds; the default of zero waits without a timeout.
     */
    private int connectTimeout;
    /**
     * Zero, the default, lets reads on the TCP socket block without limit.
     */
    private int soTimeout;
    private boolean keepAlive;

    public ConnectionBuilder(MessageFactory messageFactory) {
        this.messageFactory = messageFactory;
    }

    public ConnectionBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public ConnectionBuilder setPort(int port) {
        this.port = port;
        return this;
    }

    public ConnectionBuilder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public ConnectionBuilder setListener(ConnectionListener listener) {
        this.listener = listener;
        return this;
    }

    public ConnectionBuilder setCodec(Class<? extends MessageCodec> codecClass) {
        this.codecClass = codecClass;
        return this;
    }

    public ConnectionBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public ConnectionBuilder setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
        return this;
    }
    
    public ConnectionBuilder setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    public Connection build() throws ConnectionException {
        if (datagram) {
            return new DatagramConnection(host, port, messageFactory, executor, listener);
        }
        else {
            // The codec arrives as a class and TcpConnection instantiates it reflectively, so it
            // needs an accessible no-argument constructor.
            return new TcpConnection(host, port, messageFactory, executor, listener, connectTimeout, codecClass, soTimeout, keepAlive);
        }
    }
}
