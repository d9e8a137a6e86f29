package com.prirevik.titanempires.server;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.network.GameConnection;

/**
 * For the stand-in's tests: the server on its own store and clients logged in through the client's
 * GameConnection (as GameServerStandInTest logs in), each recording what it gets by type.
 */
final class StandInClients {

    final PlayerStore store = new PlayerStore();
    final StandInServer server;
    private final Application app;
    /** The stand-in's sessions that handled a request; close waits for them to end (their clients closed by the tests). */
    private final Set<Thread> sessions = ConcurrentHashMap.newKeySet();

    StandInClients() throws Exception {
        // GameConnection logs through Gdx.app; no GL is needed for the connection.
        app = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
            (proxy, method, args) -> null);
        server = GameServerStandIn.create(0, store).handleWithin(handling -> RunningGame.betweenFrames(sessions, handling)).start();
    }

    void close() throws Exception {
        server.close();
        RunningGame.awaitEnd(sessions);
        Gdx.app = app;
    }

    /** A logged-in client that records every message of the given types. */
    Client login(String device, Class<?>... recorded) throws Exception {
        Client client = new Client();
        client.connection.setEndpoint("127.0.0.1", server.getPort());
        client.connection.connect(() -> {
            try {
                client.collect(BootData.class);
                for (Class<?> type : recorded) client.collect(type.asSubclass(Message.class));
            } catch (ConnectionException e) {
                throw new IllegalStateException(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = device;
            client.connection.send(info);
        }, () -> { });
        client.boot = client.next(BootData.class);
        client.player = store.get(device);
        return client;
    }

    static final class Client {
        final GameConnection connection = new GameConnection(() -> { }, null);
        final Map<Class<?>, BlockingQueue<Message>> received = new ConcurrentHashMap<>();
        PlayerStore.Player player;
        BootData boot;

        private <M extends Message> void collect(Class<M> type) throws ConnectionException {
            BlockingQueue<Message> queue = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>());
            connection.registerHandler(type, (c, m) -> queue.add(m));
        }

        @SuppressWarnings("unchecked")
        <M extends Message> M next(Class<M> type) throws InterruptedException {
            Message m = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>()).poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
            assertNotNull("no " + type.getSimpleName(), m);
            return (M) m;
        }

        long id() {
            return player.profile.basicInfo.userID;
        }

        void send(Message m) {
            connection.send(m);
        }

        void close() {
            connection.disconnect(true);
        }
    }
}
