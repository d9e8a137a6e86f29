/*
 * Runs the tracking SDK against a local HTTP listener and checks what it uploads and what it
 * keeps. Before each test a loopback server on a free port records each request into a queue as
 * its path, a space and its body, and the SDK session is started and pointed at that port; after
 * each test the server stops and the SdkState singleton is cleared so the next test starts fresh.
 * The tests wait up to RunningGame.PATIENCE for an upload or a stored event instead of expecting
 * them the moment requestFlush returns.
 */
package com.ixredor.session;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SessionUploadTest {
    private HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    /**
     * Response code the handler sends back; volatile because the server's handler thread reads it
     * while the test thread sets it, e.g. 500 to make the SDK see a refused upload.
     */
    private volatile int status = 200;
    private Context context;

    @Before
    public void startListener() throws Exception {
        // Port 0 lets the OS pick a free port, read back later through getAddress; backlog 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in 4096-byte chunks until read reports no more data, so the queued
            // entry holds the whole upload.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Entry format is path, one space, body, e.g. "/api/v1/event [...]"; the tests split
            // it on the first space.
            received.add(exchange.getRequestURI().getPath() + " " + body.toString("UTF-8"));
            // Length -1 means no response body; the status comes from the field so a test can make
            // the server refuse.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // Drops any SdkState left from an earlier test so this test's session starts from nothing.
        SdkState.clearInstance();
        context = RuntimeEnvironment.getApplication();
        TrackerUtils.startSession(context, "api-key", "secret");
        // Points this SdkState's uploads at the local listener's port.
        SdkState.getInstance(context).serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopListener() {
        server.stop(0);
        SdkState.clearInstance();
    }

    @Test
    public void trackedEventsGoUpInOneBatch() throws Exception {
        TrackerUtils.event("login", "user_id", 42L);
        TrackerUtils.event("purchase", "price", 4.99);
        TrackerUtils.requestFlush();

        // poll returns null on timeout, which the next assert reports as nothing uploaded.
        String request = received.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        assertTrue("nothing uploaded", request != null);
        assertTrue(request, request.startsWith("/api/v1/event "));
        // Everything after the first space is the body, a JSON array holding both events in the
        // order they were tracked.
        JSONArray batch = new JSONArray(request.substring(request.indexOf(' ') + 1));
        assertEquals(2, batch.length());
        JSONObject login = batch.getJSONObject(0);
        assertEquals("login", login.getString("name"));
        // The event's data arrives as a JSON string inside the object, so it is parsed a second
        // time to read user_id.
        assertEquals(42, new JSONObject(login.getString("data")).getInt("user_id"));
        assertEquals("purchase", batch.getJSONObject(1).getString("name"));
        // Each uploaded event carries the session it was tracked in, matched here against the
        // SdkState's current session id.
        assertEquals(SdkState.getInstance(context).sessionStats.sessionId,
                login.getJSONObject("session").getString("id"));
    }

    @Test
    public void refusedEventsStayInTheStore() throws Exception {
        // A 500 reply makes the upload fail, so the test can check that the event is kept
        // afterwards.
        status = 500;
        TrackerUtils.event("tutorial_done");
        TrackerUtils.requestFlush();

        assertTrue("nothing uploaded", received.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS) != null);
        SdkState state = SdkState.getInstance(context);
        // Checks every 50 ms until the store holds an event or PATIENCE has passed; the assert
        // then needs exactly one event.
        long deadline = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (state.eventStore.count() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, state.eventStore.count());
    }

    @Test
    public void theGamesSessionAndEventsReachTheStore() throws Exception {
        // Clears the state built in startListener so the SdkState used below is the one present
        // after the game's own start.
        SdkState.clearInstance();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SdkState state = SdkState.getInstance(null);
        // That state still needs pointing at the local listener, and 500 makes each upload fail so
        // both events stay in the store.
        state.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        status = 500;
        // At login the game hands over the user id; when the rail intro is done, its marker.
        activity.setUserId("42");
        ((GameApplication) Gdx.app.getApplicationListener()).recordError("TutorialFinished");
        TrackerUtils.requestFlush();

        long deadline = System.currentTimeMillis() + RunningGame.PATIENCE;
        // The null check lets the loop run before the store exists; it waits for two events or
        // until PATIENCE has passed.
        while ((state.eventStore == null || state.eventStore.count() < 2) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Loads up to 10 stored events; exactly the login and the marker are expected, in that
        // order.
        List<TrackedEvent> stored = state.eventStore.load(context, 10);
        assertEquals(2, stored.size());
        assertEquals("login", stored.get(0).eventName);
        assertEquals("TutorialFinished", stored.get(1).eventName);
        // The marker event was stored with the session that is current in the game's SdkState.
        assertEquals(state.sessionStats.sessionId, stored.get(1).sessionJson.getString("id"));
    }
}
