/*
 * Logs in through the client's real GameConnection against a GameServerStandIn that runs on a free
 * port and keeps its players in a PlayerStore. Gdx.app is swapped for an empty proxy for the
 * length of each test. Every reply type a test waits for is registered in the connect callback,
 * which also sends ClientInfo. Each registered type has its own queue in received, and next polls
 * that queue for up to RunningGame.PATIENCE. The server's handling runs through
 * RunningGame.betweenFrames, and each thread it uses is recorded in sessions. Teardown closes the
 * server, waits for those threads and only then restores Gdx.app. The tests cover boot data and
 * reconnection for a given device id, a new player for a new device, and a refused upgrade
 * answered with an error and the kept state.
 */
package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.BootData;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ClientInfo;
import com.prirevik.titanempires.messages.ErrorResponse;
import com.prirevik.titanempires.messages.ErrorResponseType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.PostPurchaseUserUpdate;
import com.prirevik.titanempires.messages.ReconnectionComplete;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.messages.ResyncData;
import com.prirevik.titanempires.network.GameConnection;

/**
 * Jobs A2/A3 against the stand-in: the client's GameConnection (grunt, MessageFactory, CompressionCodec)
 * logs in with ClientInfo and gets BootData and the world data of the kept player, its city included.
 */
public class GameServerStandInTest {

    /**
     * Shared with the server, so tests can read and change kept players directly by device id.
     */
    private final PlayerStore store = new PlayerStore();
    private StandInServer server;
    private Application app;
    /**
     * One queue per message class, shared by every connection in a test. A reply that one login
     * leaves unread is still waiting when a later login reads that type.
     */
    private final Map<Class<?>, BlockingQueue<Message>> received = new ConcurrentHashMap<>();
    /** The stand-in's sessions that handled a request; stop waits for them to end. */
    private final java.util.Set<Thread> sessions = ConcurrentHashMap.newKeySet();

    @Before
    public void start() throws Exception {
        // GameConnection logs through Gdx.app; no GL is needed for the connection.
        app = Gdx.app;
        // The handler returns null for every call. This is enough for void methods and methods
        // returning references, but a call to a method with a primitive return type would throw
        // NullPointerException.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class },
            (proxy, method, args) -> null);
        server = GameServerStandIn.create(0, store).handleWithin(handling -> RunningGame.betweenFrames(sessions, handling)).start();
    }

    @After
    public void stop() throws Exception {
        server.close();
        // The server is closed first so no new session can start, and the previous Gdx.app is put
        // back only once every recorded session has ended.
        RunningGame.awaitEnd(sessions);
        Gdx.app = app;
    }

    private <M extends Message> void collect(GameConnection client, Class<M> type) throws ConnectionException {
        // next uses the same computeIfAbsent, so whichever runs first creates the queue and the
        // other finds it. The handler ignores the connection argument.
        BlockingQueue<Message> queue = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>());
        client.registerHandler(type, (c, m) -> queue.add(m));
    }

    @SuppressWarnings("unchecked")
    private <M extends Message> M next(Class<M> type) throws InterruptedException {
        // poll returns null on timeout, which the assertion turns into a failure naming the
        // missing type.
        Message m = received.computeIfAbsent(type, k -> new LinkedBlockingQueue<>()).poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertNotNull("no " + type.getSimpleName(), m);
        return (M) m;
    }

    /** Connects as the client does (GameApplication.sendClientInfo on connect) and logs in. */
    private GameConnection login(String device) throws Exception {
        GameConnection client = new GameConnection(() -> { }, null);
        client.setEndpoint("127.0.0.1", server.getPort());
        // Handlers are registered before ClientInfo is sent, so no reply to the login can arrive
        // unhandled. The callback cannot throw the checked ConnectionException, so it is rethrown
        // unchecked.
        client.connect(() -> {
            try {
                collect(client, BootData.class);
                collect(client, ResyncData.class);
                collect(client, ErrorResponse.class);
                collect(client, ReconnectionComplete.class);
                collect(client, PostPurchaseUserUpdate.class);
            } catch (ConnectionException e) {
                throw new IllegalStateException(e);
            }
            ClientInfo info = new ClientInfo();
            info.deviceId = device;
            client.send(info);
        }, () -> { });
        return client;
    }

    /**
     * Returns the first TOWN_CENTER building in list order, or null when the city has none.
     */
    private static AddedBuilding townCentre(City city) {
        for (AddedBuilding b : city.buildings) {
            if (b.buildingType == BuildingType.TOWN_CENTER) return b;
        }
        return null;
    }

    @Test
    public void loginGetsBootDataWithTheKeptPlayersCity() throws Exception {
        // The constants are set before login because BootData's cap is computed while the login is
        // handled. They are reset to an empty map right after, so later tests do not see them.
        // With STARTING_STORAGE_ESSENCE at 12, the cap read back is 12.
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.STARTING_STORAGE_ESSENCE, 12);
        CityRulesFixture.setConstants(constants);
        GameConnection client = login("device-a");
        BootData boot = next(BootData.class);
        CityRulesFixture.setConstants(new EnumMap<>(GameConstant.class));
        // The essence its finished essence storage gives (BuildingRules: STARTING_STORAGE_ESSENCE).
        assertEquals(12, (int) boot.inventory.cap);
        PlayerStore.Player kept = store.get("device-a");
        assertNotNull(kept);
        assertEquals(kept.profile.basicInfo.userID, boot.profile.basicInfo.userID);
        // Allows up to one minute between the server's clock and the local one.
        assertTrue(Math.abs(boot.serverTime - System.currentTimeMillis()) < 60_000);
        assertEquals(1, boot.records.size());
        City city = boot.records.get(0);
        assertEquals(kept.city.cityId, city.cityId);
        assertNotNull("no town centre", townCentre(city));
        assertEquals(townCentre(kept.city).id, townCentre(city).id);
        // The world data the client builds its cities from follows the login.
        ResyncData world = next(ResyncData.class);
        assertEquals(city.cityId, world.entries.get(0).cityId);
        // The ReconnectionComplete queue already exists because login registered the type. Nothing
        // may arrive on it within 500 ms.
        assertNull("a first login is no reconnection", received.get(ReconnectionComplete.class).poll(500, TimeUnit.MILLISECONDS));
        client.disconnect(true);

        // The same device is the same player, logging in again on a new connection: the reconnection completes.
        client = login("device-a");
        assertEquals(boot.profile.basicInfo.userID, next(BootData.class).profile.basicInfo.userID);
        next(ReconnectionComplete.class);
        client.disconnect(true);
        client = login("device-b");
        // A different device id gets a player of its own with a different userID.
        assertNotEquals(boot.profile.basicInfo.userID, next(BootData.class).profile.basicInfo.userID);
        client.disconnect(true);
    }

    @Test
    public void refusedActionGetsTheErrorAndTheKeptState() throws Exception {
        GameConnection client = login("device-c");
        next(BootData.class);
        City before = next(ResyncData.class).entries.get(0);
        // The reply order is BootData, ResyncData, then PostPurchaseUserUpdate; each is read so
        // the queues hold nothing stale before the action.
        next(PostPurchaseUserUpdate.class);
        // A player who has spent the starting gold has none to upgrade the town centre with.
        store.get("device-c").inventory.gold = 0L;
        ClientAction upgrade = new ClientAction();
        upgrade.command = ClientActionType.UPGRADE;
        upgrade.cityId = before.cityId;
        upgrade.elmId = townCentre(before).id;
        upgrade.time.setTime(System.currentTimeMillis());
        // Actions go through sendAction, not send.
        client.sendAction(upgrade);
        ErrorResponse error = next(ErrorResponse.class);
        assertEquals(ErrorResponseType.DEFAULT, error.errorType);
        assertTrue(!error.errorMessage.isEmpty());
        // The refusal is followed by fresh world data, and the town centre's level and health
        // timestamp must match the state from before the refused upgrade.
        City after = next(ResyncData.class).entries.get(0);
        assertEquals(townCentre(before).level, townCentre(after).level);
        assertEquals(townCentre(before).health.getTime(), townCentre(after).health.getTime());
        // The timers, which the world data just read does not carry, follow it.
        next(PostPurchaseUserUpdate.class);

        // An explicit RequestResync must return complete data whose guild basic info carries the
        // kept player's userID.
        client.send(new RequestResync());
        ResyncData resync = next(ResyncData.class);
        assertEquals(store.get("device-c").profile.basicInfo.userID, resync.guild.basicInfo.userID);
        assertTrue(resync.complete);
        client.disconnect(true);
    }
}
