package com.prirevik.titanempires.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.server.StandInServer;

/**
 * Job M1 through GameConnection's own tasks, codec and factory over loopback to the server stand-in: the connect
 * action sets up the handler and sends ClientInfo, as GameApplication's ServerConnectTask does.
 */
public class GameConnectionTest {

    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    private StandInServer server;
    private GameConnection client;
    /** The stand-in's sessions that handled a request: the login's handling goes on past the BootData the test waits for. */
    private final Set<Thread> sessions = ConcurrentHashMap.newKeySet();

    @After
    public void tearDown() throws Exception {
        client.disconnect(true);
        server.close();
        RunningGame.awaitEnd(sessions);
        Gdx.app = null;
    }

    @Test
    public void clientInfoIsAnsweredToItsRegisteredHandler() throws Exception {
        // The connection logs its opening through Gdx.app.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
            (proxy, method, args) -> null);
        PlayerStore store = new PlayerStore();
        server = GameServerStandIn.create(0, store).handleWithin(handling -> RunningGame.betweenFrames(sessions, handling)).start();
        Runnable connectAction = () -> {
            try {
                client.registerHandler(BootData.class, (c, boot) -> received.add(boot));
            } catch (Exception e) {
                received.add(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = "device-m1";
            client.sendMessage(info, true);
        };
        client = new GameConnection(() -> received.add("failure"), connectAction);
        client.setEndpoint("127.0.0.1", server.getPort());
        client.connect(connectAction, () -> received.add("failure"));

        Object reply = received.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertTrue("got " + reply, reply instanceof BootData);
        assertEquals(store.get("device-m1").profile.basicInfo.userID, ((BootData) reply).profile.basicInfo.userID);
    }
}
