/*
 * Drives a GameConnection against a local StandInServer through a dropped session and checks that
 * it reconnects and sends the resync request on the new session. The server records the session of
 * each ClientInfo login, answers every login after the first with ReconnectionComplete, and
 * records and answers each RequestResync. The test waits for the first login and closes that
 * session from the server side. It then waits for the client's logged close notice and its inner
 * connection's closed flag, sends RequestResync, and expects it to arrive on the second session.
 * Gdx.app is a proxy that feeds log and error calls into the queue these waits read.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.messages.ReconnectionComplete;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.network.CompressionCodec;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.network.messages.MessageFactory;
import com.prirevik.titanempires.server.ServerSession;
import com.prirevik.titanempires.server.StandInServer;
import com.prirevik.titanempires.util.DisplayDefinition;

/**
 * Job M2: the game's connection drops, reconnects by itself, logs in again with ClientInfo (ServerConnectTask),
 * and the resync request queued meanwhile goes out once the server completes the reconnection (ResetListener).
 */
public class ServerReconnectTest {

    /**
     * Filled by the Gdx.app proxy with keys such as "log:" plus the message and drained by the
     * wait for the close notice.
     */
    private final BlockingQueue<String> log = new LinkedBlockingQueue<>();
    /**
     * Thread-safe because the server's handler threads add to it while the test thread polls its
     * size.
     */
    private final List<ServerSession> sessions = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Connection> resyncRequests = new LinkedBlockingQueue<>();
    private StandInServer server;
    private GameConnection client;

    /**
     * Builds a proxy whose answers are keyed by method name plus ":" and the last argument. A null
     * answer for a primitive return type becomes false for boolean and the Integer 0 otherwise,
     * since null cannot be unboxed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, java.util.function.Function<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            Object answer = answers.apply(method.getName() + (args == null ? "" : ":" + args[args.length - 1]));
            if (answer != null || !method.getReturnType().isPrimitive()) return answer;
            return method.getReturnType() == boolean.class ? (Object) false : (Object) 0;
        });
    }

    /**
     * Turns the checked ConnectionException into an unchecked one so the handler lambdas can send
     * replies.
     */
    private static void reply(Connection session, Message message) {
        try {
            session.send(message);
        } catch (ConnectionException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() throws Exception {
        client.disconnect(true);
        server.close();
        // Cleared so later tests do not log into this test's queue.
        Gdx.app = null;
    }

    @Test
    public void droppedConnectionReconnectsLogsInAndSendsTheQueuedResync() throws Exception {
        Gdx.app = stub(Application.class, call -> {
            if (call.startsWith("log:") || call.startsWith("error:")) log.add(call);
            return null;
        });
        // The server: a device logging in again gets ReconnectionComplete; a resync request gets ResyncData.
        server = new StandInServer(0, MessageFactory.getInstance(), CompressionCodec.class)
            .handle(ClientInfo.class, (c, info) -> {
                sessions.add((ServerSession) c);
                // The first login is the initial connection and gets no reply, so only a re-login
                // completes a reconnection.
                if (sessions.size() > 1) reply(c, new ReconnectionComplete());
            })
            .handle(RequestResync.class, (c, request) -> {
                resyncRequests.add(c);
                reply(c, new ResyncData());
            }).start();

        // The display stub reports itself as locked, gives "device-m2" as its label and null,
        // false or 0 for every other call.
        GameApplication game = new GameApplication(null, stub(DisplayDefinition.class, call -> {
            if (call.equals("isLocked")) return true;
            return call.equals("getLabel") ? "device-m2" : null;
        }));
        client = new GameConnection(new ConnectionIssueTask(game), new ServerConnectTask(game, 0));
        game.networkClient = client;
        client.setEndpoint("127.0.0.1", server.getPort());
        client.connect(new ServerConnectTask(game, 0), new ConnectionIssueTask(game));
        // Polls every 50 ms for up to RunningGame.PATIENCE until the initial login is recorded.
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; sessions.isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(50);
        assertEquals(1, sessions.size());

        // Closing the session on the server side is what makes the client see a drop.
        sessions.get(0).close();
        // Gdx.app is shared by the whole run: only this connection's drop counts, not another test's.
        String closed;
        do {
            // A poll that times out returns null, which fails the assertion instead of looping
            // forever.
            closed = log.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
            assertNotNull("the drop was not noticed", closed);
        } while (!closed.endsWith("127.0.0.1:" + server.getPort() + " closed"));
        // The drop is done once the connection is marked closed, which its receive thread does just after that notice:
        // a message sent before it goes to the torn-down codec and is lost, with no reconnection.
        java.lang.reflect.Field connection = GameConnection.class.getDeclaredField("connection");
        connection.setAccessible(true);
        java.lang.reflect.Field marked = connection.get(client).getClass().getDeclaredField("closed");
        marked.setAccessible(true);
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !((java.util.concurrent.atomic.AtomicBoolean) marked.get(connection.get(client))).get() && System.currentTimeMillis() < end; ) Thread.sleep(50);

        // Sent while the connection is down, so the test relies on it reaching the server only
        // after the reconnection.
        client.send(new RequestResync());
        Connection resyncedOn = resyncRequests.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertNotNull("the queued RequestResync was not sent; log: " + log, resyncedOn);
        // Exactly two logins: the initial one and the one made by the reconnection.
        assertEquals(2, sessions.size());
        // Compared by identity so that a request arriving on the closed first session fails.
        assertTrue(resyncedOn == sessions.get(1));
    }
}
