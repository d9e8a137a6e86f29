/*
 * Sends and receives messages as UDP datagrams to one host and port over an unconnected
 * DatagramSocket. send numbers each message, records any reply handlers under that number,
 * serializes the message and sends it as one packet. A DatagramReceiveThread reads packets while
 * the open flag is set and routes replies through pendingHandlers, or else through the
 * connection-wide registry. The constructor resolves the address and binds the socket. open posts
 * the connect callback and starts the thread. close clears the flag and closes the socket. send
 * throws until open has run.
 */
package com.prirevik.grunt;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.prirevik.stream.BackpatchOutputStream;

class DatagramConnection implements Connection {

    static final Log log = LogFactory.getFactory().getInstance(DatagramConnection.class);
    
    final DatagramSocket socket;
    /**
     * Reused by every send under the send lock; its address and port are fixed in the constructor,
     * and only its data and length change per message.
     */
    private final DatagramPacket sendPacket = new DatagramPacket(new byte[4096], 0, 4096);
    /**
     * Filled by the receive thread for every datagram; its 4096-byte array is reused, so each
     * message is parsed before the next receive overwrites it.
     */
    final DatagramPacket receivePacket = new DatagramPacket(new byte[4096], 0, 4096);
    final MessageFactory messageFactory;
    final Executor executor;
    final ConnectionListener listener;
    
    private final Thread receiveThread;
    
    /**
     * Set by open and cleared by close; send and the receive loop both check it, and AtomicBoolean
     * makes the change visible across threads.
     */
    final AtomicBoolean open = new AtomicBoolean(false);
    
    // Mapping of message types to handlers for if a message comes in and is
    // not routed to a specific handler.
    final HandlerRegistry handlers = new HandlerRegistry();
    
    // A map from expected message id to the handler registry associated with
    // that id
    final Map<Integer, HandlerRegistry> pendingHandlers = new ConcurrentHashMap<Integer, HandlerRegistry>();
    
    /**
     * Guarded by the synchronized send; starts at 1 and rises by one per message, so the first
     * three sends get ids 1, 2 and 3.
     */
    private int nextMessageId = 1;
    
    public DatagramConnection(String host, int port, MessageFactory messageFactory, Executor executor, ConnectionListener listener) throws ConnectionException {
        this.executor = executor;
        
        try {
            sendPacket.setAddress(InetAddress.getByName(host));
            sendPacket.setPort(port);

            // Binds to any free local port; the socket is not connected, so each send's
            // destination comes from sendPacket.
            this.socket = new DatagramSocket();
        }
        catch (IOException e) {
            throw new ConnectionException("Problem creating TCP Server", e);
        }

        this.messageFactory = messageFactory;
        this.receiveThread = new DatagramReceiveThread(this);
        this.listener = listener;
    }
    
    @Override
    public void close() {
        open.set(false);
        // Interrupt does not unblock DatagramSocket.receive; closing the socket makes receive
        // fail so the loop ends.
        receiveThread.interrupt();
        socket.close();
    }

    @Override
    public void open() {
        // The callback runs on the executor, so onConnected may run before or after the flag is
        // set and the thread starts.
        executor.execute(new UdpConnectNotifier(this));
        open.set(true);
        receiveThread.start();
    }

    @Override
    public <M extends Message> void addHandler(Class<M> clazz, MessageHandler<M> handler) {
        handlers.addHandler(clazz, handler);
    }

    @Override
    public synchronized void send(Message message) throws ConnectionException {
        if (!open.get()) {
            throw new ConnectionException("The connection is not open.");
        }
        
        // Assign an message id.
        message.setMessageId(nextMessageId++);
        
        // record the pending handles
        HandlerRegistry handlers = message.getHandlers();
        // A message without handlers records nothing, so replies to it fall through to the
        // connection-wide registry.
        if (handlers != null) {
            pendingHandlers.put(message.getMessageId(), handlers);
        }
        
        BackpatchOutputStream out = new BackpatchOutputStream();
        try {
			message.writeTo(out);
		} 
        catch (IOException e) {
        	throw new ConnectionException("Problem writing message " + message + " to stream", e);
        }
        
        sendPacket.setData(out.getBuffer());
        sendPacket.setLength(out.getBuffer().length);
        try {
            socket.send(sendPacket);
        }
        catch (IOException e) {
            throw new ConnectionException("Problem sending datagram packet to server", e);
        }
    }
    
}
