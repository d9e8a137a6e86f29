/*
 * Connects a second client to the server named by the te.server system property, logs it in under
 * a device id, and queues every message it receives of the requested types for a test to take in
 * arrival order. The constructor blocks until BootData arrives, then looks up the matching
 * server-side player in the store. Tests can therefore edit that player's data directly while
 * sending messages as it through its connection.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertNotNull;

import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.server.PlayerStore;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * For the widget tests: a second player on the running game's server stand-in, logged in through the
 * client's GameConnection on another device, recording what it gets of the given types.
 */
public final class OtherPlayer {

    /**
     * Package-private so tests can call sendAction on it directly.
     */
    final GameConnection connection = new GameConnection(() -> { }, null);
    final Map<Class<?>, BlockingQueue<Message>> received = new ConcurrentHashMap<>();
    public final PlayerStore.Player player;

    public OtherPlayer(RunningGame running, String device, Class<?>... recorded) throws Exception {
        this(running.store, device, recorded);
    }

    /** On the stand-in that keeps its players in the store (AndroidRunningGame's). */
    OtherPlayer(PlayerStore store, String device, Class<?>... recorded) throws Exception {
        // The property must have the form host:port; a missing property or port fails here.
        String[] server = System.getProperty("te.server").split(":");
        connection.setEndpoint(server[0], Integer.parseInt(server[1]));
        // Handlers are registered in the connect callback before ClientInfo is sent, so neither
        // the BootData reply nor any early message can arrive unrecorded.
        connection.connect(() -> {
            try {
                collect(BootData.class);
                for (Class<?> type : recorded) collect(type.asSubclass(Message.class));
            } catch (ConnectionException e) {
                throw new IllegalStateException(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = device;
            connection.send(info);
        }, () -> { });
        next(BootData.class);
        // Valid only after BootData has arrived, because the login under this device id then
        // exists in the store.
        player = store.get(device);
    }

    private <M extends Message> void collect(Class<M> type) throws ConnectionException {
        // Shares one queue per type with next, whichever of the two creates it first.
        BlockingQueue<Message> queue = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>());
        connection.registerHandler(type, (c, m) -> queue.add(m));
    }

    @SuppressWarnings("unchecked")
    public <M extends Message> M next(Class<M> type) throws InterruptedException {
        // Waits up to RunningGame.PATIENCE ms; asking for a type that was never collected just
        // times out and fails the assertion.
        Message m = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>()).poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertNotNull("the other player got no " + type.getSimpleName(), m);
        return (M) m;
    }

    public long id() {
        return player.profile.basicInfo.userID;
    }

    public void send(Message m) {
        connection.send(m);
    }

    public void close() {
        connection.disconnect(true);
    }
}
