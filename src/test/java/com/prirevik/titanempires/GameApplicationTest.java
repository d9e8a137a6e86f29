/*
 * Runs GameApplication on libGDX's headless backend with a proxied GL that accepts every call,
 * against real sockets, the GameServerStandIn server and a ContentServer serving the shipped
 * assets, to test startup, redirects, login and the screens that follow. start() wraps the game so
 * that create, render, dispose and posted runnables all run under the RunningGame.FRAMES lock,
 * keeps a frame's throwable in failure and blocks until create has run. After the first frame, the
 * backend's frames draw only while rendering is true. Tests set the te.server, te.content and
 * te.device properties, which tearDown clears before it exits the application and waits for
 * dispose and for the server's sessions to end. The last tests use RunningGame for a game that is
 * already logged in.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChangeServer;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.server.ContentServer;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.server.StandInServer;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the game on libGDX's headless backend with a GL that accepts every call.
 */
public class GameApplicationTest {

    /**
     * Set by start(); tearDown exits the backend only when a test got that far.
     */
    private HeadlessApplication application;
    /**
     * Set on the backend's thread when create or a frame throws, and read by the test thread after
     * it has waited, so failures are not lost on the other thread.
     */
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    /** Whether the backend's frames render the game (after the first frame, which start() renders). */
    private volatile boolean rendering;
    /** Counted down once the game has disposed (its connection closed, so it reconnects no more). */
    private final CountDownLatch disposed = new CountDownLatch(1);
    /** The stand-in's sessions that handled a request (the stand-in's handling and the game's callbacks run as RunningGame's). */
    private final Set<Thread> sessions = ConcurrentHashMap.newKeySet();

    /**
     * A GL (GL10 or GL20) without a GPU: shaders always compile and link, the version string names
     * OpenGL ES 2.0, every other call answers zero.
     */
    static <T> T acceptingGl(Class<T> type) {
        // A dynamic proxy of the one interface answers each GL call by its name and return type.
        // Compile and link queries write 1 into the output buffer's first slot, so the game's
        // shader setup sees success.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // args[1] is the queried parameter and args[2] the IntBuffer the caller reads. Only
            // compile and link status get 1; any other query leaves the buffer as it was.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Handles must be non-zero, because zero is what these GL calls return when creation
            // fails.
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            // Methods with a primitive return type must get a value of that type: a proxy that
            // returns null where int, boolean or float is declared throws when the result is
            // unboxed.
            Class<?> result = method.getReturnType();
            if (result == int.class) return 0;
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            // Only glGetString names a version; every other String call gets an empty string.
            if (result == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
            // Void methods and object results such as buffers get null.
            return null;
        }));
    }

    /** Runs create() and the first frame of the game on the headless backend. */
    GameApplication start(DesktopLauncher platform) throws Exception {
        // Counted down after create() even when it throws, so start() never waits out PATIENCE
        // just because create failed.
        CountDownLatch started = new CountDownLatch(1);
        // The game itself is the backend's listener: its classes reach it through Gdx.app.
        GameApplication game = new GameApplication(platform, platform) {
            @Override
            public void create() {
                // Set on the backend's thread just before the game's own create, so the GL calls
                // of create and of every later frame reach acceptingGl's proxy.
                Gdx.gl = Gdx.gl20 = acceptingGl(GL20.class);
                try {
                    // Holding FRAMES across both create and the first render keeps any other
                    // holder of the lock from running between them.
                    synchronized (RunningGame.FRAMES) {
                        super.create();
                        super.render();
                    }
                } catch (Throwable t) {
                    // Kept for start() to rethrow on the test thread; a throwable left to escape
                    // here would surface only on the backend's thread.
                    failure.set(t);
                }
                started.countDown();
            }
            @Override public void dispose() {
                // The latch is counted down in finally, so tearDown stops waiting even when
                // dispose throws.
                try {
                    synchronized (RunningGame.FRAMES) {
                        super.dispose();
                    }
                } finally {
                    disposed.countDown();
                }
            }
            @Override public void render() {
                // The backend calls render on every pass of its loop; until a test sets rendering,
                // those calls do nothing, so start() returns a game that has drawn exactly one
                // frame.
                if (!rendering) return;
                try {
                    synchronized (RunningGame.FRAMES) {
                        super.render();
                    }
                } catch (Throwable t) {
                    // After the first failed frame, rendering stops, so failure keeps that frame's
                    // throwable and the tests' polling loops end on !rendering.
                    failure.set(t);
                    rendering = false;
                }
            }
        };
        game.setPlatform(null, null, null, platform);
        // The constructor starts the backend's loop thread, which calls create. executeRunnables
        // is wrapped in FRAMES as well, so runnables posted by the tests never run in the middle
        // of a frame.
        application = new HeadlessApplication(game, new HeadlessApplicationConfiguration()) {
            @Override
            public boolean executeRunnables() {
                synchronized (RunningGame.FRAMES) {
                    return super.executeRunnables();
                }
            }
        };
        // On timeout this assertion fails. A create that threw has still counted down, and its
        // throwable is rethrown just below as the cause.
        assertTrue("create() did not finish", started.await(RunningGame.PATIENCE, TimeUnit.MILLISECONDS));
        if (failure.get() != null) throw new AssertionError("create() failed", failure.get());
        return game;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Cleared in every case, so a property one test set never reaches the next test.
        System.clearProperty("te.server");
        System.clearProperty("te.content");
        System.clearProperty("te.device");
        if (application != null) {
            // exit only asks the backend's loop to end; dispose runs later on the loop's thread,
            // and the latch below waits for it up to PATIENCE ms, carrying on without an error if
            // the time runs out.
            application.exit();
            // Gdx.app is shared by the run: a game left reconnecting would post its dialogs to the next test's game.
            disposed.await(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
        }
        // Then waits for the session threads that RunningGame.asServer recorded, so none of them
        // outlives the test.
        RunningGame.awaitEnd(sessions);
    }

    @Test
    public void createShowsTheLoadingScreen() throws Exception {
        // With no te.server set, create and one frame must leave a LoadingScreen as the current
        // screen.
        GameApplication game = start(new DesktopLauncher());
        assertNotNull(game.getInputHandler().getCurrentScreen());
        assertTrue(game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);
    }

    @Test
    public void connectsToTheServerOfTheSetting() throws Exception {
        // A plain ServerSocket on a free port is the whole server here: accepting the game's
        // connection proves the game read te.server.
        try (ServerSocket server = new ServerSocket(0)) {
            // accept then throws SocketTimeoutException after PATIENCE ms instead of hanging if
            // the game never connects.
            server.setSoTimeout((int) RunningGame.PATIENCE);
            System.setProperty("te.server", "127.0.0.1:" + server.getLocalPort());
            start(new DesktopLauncher());
            try (Socket client = server.accept()) {
                assertEquals(server.getLocalPort(), client.getLocalPort());
            }
        }
    }

    @Test
    public void aServerRedirectReconnectsToTheNamedServer() throws Exception {
        try (ServerSocket first = new ServerSocket(0); ServerSocket second = new ServerSocket(0)) {
            first.setSoTimeout((int) RunningGame.PATIENCE);
            second.setSoTimeout((int) RunningGame.PATIENCE);
            System.setProperty("te.server", "127.0.0.1:" + first.getLocalPort());
            GameApplication game = start(new DesktopLauncher());
            // Accepting the first connection and closing it at once shows that the game dialled
            // te.server before the redirect is handled.
            first.accept().close();

            ChangeServer redirect = new ChangeServer();
            redirect.host = "127.0.0.1";
            redirect.port = second.getLocalPort();
            redirect.contentLocation = "http://127.0.0.1:10070/contenthandler/index.txt";
            // The ChangeServer is handed straight to a ServerInfoListener with a null connection,
            // as if the first server had sent it.
            new ServerInfoListener(game).handle(null, redirect);

            try (Socket client = second.accept()) {
                assertEquals(second.getLocalPort(), client.getLocalPort());
            }
            assertEquals(redirect.contentLocation, game.getClientId());
        }
    }

    @Test
    public void afterLoginTheLoadingScreenLeavesForTheCityScreen() throws Exception {
        PlayerStore store = new PlayerStore();
        // Port 0 lets the server take any free port, which getPort reads back. Its handling runs
        // through RunningGame.asServer, which records the session threads in sessions for
        // tearDown.
        StandInServer server = GameServerStandIn.create(0, store).handleWithin(h -> RunningGame.asServer(sessions, h)).start();
        // The stand-in's content server: the index and archives of the shipped assets.
        ContentServer content = new ContentServer("127.0.0.1", 0, Paths.get("001_com/src/main/assets")).start();
        try {
            System.setProperty("te.server", "127.0.0.1:" + server.getPort());
            System.setProperty("te.content", content.getIndexUrl());
            // Kept so its label can look up the logged-in player in the store afterwards.
            DesktopLauncher platform = new DesktopLauncher();
            GameApplication game = start(platform);
            // From here the backend's own loop draws the frames; the test thread only polls.
            rendering = true;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            // Polling ends on the CityScreen, on a failed frame (rendering turned false) or after
            // PATIENCE ms; the checks below tell these cases apart.
            while (!(game.getInputHandler().getCurrentScreen() instanceof CityScreen) && rendering
                    && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
            assertTrue(game.getInputHandler().getCurrentScreen() instanceof CityScreen);
            CountDownLatch running = new CountDownLatch(1);
            // A runnable posted to the backend that runs proves its loop still turns after the
            // CityScreen has appeared.
            application.postRunnable(running::countDown);
            assertTrue("the game stopped on the city screen", running.await(RunningGame.PATIENCE, TimeUnit.MILLISECONDS));
            // The player the store keeps for this device's label must be the player whose id the
            // client's world holds.
            assertEquals((long) store.get(platform.getLabel()).profile.basicInfo.userID, game.getWorld().getPlayerId());
            // The world data of the login gives the game the player's kept city, its town centre included.
            for (end = System.currentTimeMillis() + RunningGame.PATIENCE; game.getCity(ZoneType.PLAINS) == null && System.currentTimeMillis() < end; ) Thread.sleep(100);
            CityWorld city = game.getCity(ZoneType.PLAINS);
            assertNotNull("no city", city);
            assertNotNull("no town centre", city.findUnit(BuildingType.TOWN_CENTER));
        } finally {
            rendering = false;
            server.close();
            content.stop();
        }
    }

    @Test
    public void theCitysIsoArtIsDrawnWithTheSpriteShader() throws Exception {
        // RunningGame gives a game that is already logged in; onGameThread runs the lambda on the
        // game's thread and returns its value to the test.
        RunningGame running = new RunningGame();
        try {
            // Each frame the city screen hands the iso renderer its decal batch; the art's textures need the
            // sprite shader (u_texture), not the fonts' distance-field shader, which draws them as blank shapes.
            Object shader = running.onGameThread(() -> running.game.getIsoRenderer().getGroupStrategy().getGroupShader(0));
            assertSame(running.game.getAssets().getShader(), shader);
        } finally {
            running.close();
        }
    }

    /** Whether a label with the text is under the group. */
    private static boolean shows(com.badlogic.gdx.scenes.scene2d.Group group, String text) {
        // Depth-first through nested groups, returning at the first match; contentEquals compares
        // the text with the label's StringBuilder contents.
        for (com.badlogic.gdx.scenes.scene2d.Actor child : group.getChildren()) {
            if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.Label
                    && text.contentEquals(((com.badlogic.gdx.scenes.scene2d.ui.Label) child).getText())) return true;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group && shows((com.badlogic.gdx.scenes.scene2d.Group) child, text)) return true;
        }
        return false;
    }

    @Test
    public void aRefusedLoginShowsTheServersReasonAndStaysOnTheLoadingScreen() throws Exception {
        PlayerStore store = new PlayerStore();
        StandInServer server = GameServerStandIn.create(0, store).handleWithin(h -> RunningGame.asServer(sessions, h)).start();
        ContentServer content = new ContentServer("127.0.0.1", 0, Paths.get("001_com/src/main/assets")).start();
        try {
            System.setProperty("te.server", "127.0.0.1:" + server.getPort());
            System.setProperty("te.content", content.getIndexUrl());
            // A device without an id: the stand-in keeps no player for it and refuses the login.
            System.setProperty("te.device", "");
            GameApplication game = start(new DesktopLauncher());
            rendering = true;
            AtomicReference<Boolean> dialog = new AtomicReference<>(false);
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            // Each pass posts the search to the backend thread, where runnables run under FRAMES
            // and so never during a frame, then waits up to PATIENCE ms for it before sleeping.
            while (!dialog.get() && rendering && System.currentTimeMillis() < end) {
                CountDownLatch looked = new CountDownLatch(1);
                application.postRunnable(() -> {
                    // The dialog goes on the UI stage, among the actors of the current screen (ModalWindow.show).
                    for (com.badlogic.gdx.scenes.scene2d.Actor a : game.getInputHandler().getCurrentScreen().getActors()) {
                        if (a instanceof com.prirevik.titanempires.ui.dialog.DualButtonDialog && shows((com.badlogic.gdx.scenes.scene2d.Group) a, "No device id")) dialog.set(true);
                    }
                    looked.countDown();
                });
                looked.await(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
            assertTrue("the refusal's reason is not shown", dialog.get());
            // Besides showing the dialog, the refusal must leave the game marked as having a
            // blocking error.
            assertTrue(game.hasBlockingError());
            // The logo stays up (SplashSwitchTask): the splash's animation never ends, so the city never opens.
            Thread.sleep(4000);
            // Four seconds of frames later, the LoadingScreen is still the current screen.
            assertTrue(game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);
            // The empty label finds no player: the refused login created none in the store.
            assertEquals(null, store.get(""));
        } finally {
            rendering = false;
            server.close();
            content.stop();
        }
    }

    @Test
    public void theCityScreenWaitsForTheLoginsWorldData() throws Exception {
        PlayerStore store = new PlayerStore();
        StandInServer server = GameServerStandIn.create(0, store).handleWithin(h -> RunningGame.asServer(sessions, h)).start();
        ContentServer content = new ContentServer("127.0.0.1", 0, Paths.get("001_com/src/main/assets")).start();
        try {
            System.setProperty("te.server", "127.0.0.1:" + server.getPort());
            System.setProperty("te.content", content.getIndexUrl());
            // The device info comes late (as the advertising id on Android): the login waits for it.
            java.util.concurrent.atomic.AtomicBoolean deviceReady = new java.util.concurrent.atomic.AtomicBoolean();
            // isLocked reads the flag, so the device stays unready until the test sets it; start()
            // still returns once create has run.
            GameApplication game = start(new DesktopLauncher() {
                @Override
                public boolean isLocked() {
                    return deviceReady.get();
                }
            });
            rendering = true;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            // The game's own current screen, checked apart from the input handler's, must reach
            // CREATING and wait there for the login's world data.
            while (!(game.getCurrentScreen() != null && game.getCurrentScreen().getState() == LoadState.CREATING)
                    && rendering && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
            assertEquals("the city screen did not wait for its city", LoadState.CREATING, game.getCurrentScreen().getState());
            // Half a second later the input handler still has the LoadingScreen, so the city is
            // not opened while the device is unready.
            Thread.sleep(500);
            assertTrue(game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);

            // Once the device is ready the login can go on, and the same polling then waits for
            // the CityScreen.
            deviceReady.set(true);
            end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (!(game.getInputHandler().getCurrentScreen() instanceof CityScreen) && rendering
                    && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
            CityScreen city = (CityScreen) game.getInputHandler().getCurrentScreen();
            assertNotNull("no city", city.getCity());
            assertNotNull("no town centre", city.getCity().findUnit(BuildingType.TOWN_CENTER));
        } finally {
            rendering = false;
            server.close();
            content.stop();
        }
    }

    @Test
    public void aTeLinkOfAnEventOpensThePlaceItNames() throws Exception {
        RunningGame running = new RunningGame();
        try {
            // An event whose link names the builder bundle offer, scheduled by the server.
            com.prirevik.titanempires.messages.Event offer = new com.prirevik.titanempires.messages.Event();
            offer.enabled = true;
            offer.deepLink = "te://buy_builder";
            com.prirevik.titanempires.messages.EventList events = new com.prirevik.titanempires.messages.EventList();
            events.setProtocolVersion(com.prirevik.grunt.ProtocolVersion.V1);
            events.events.add(offer);
            // Pushed on the session of the first player in the store, the one RunningGame logged
            // in.
            running.store.all().get(0).session.push(events);
            // The store as the desktop start hands it over (DesktopLauncher.main): the offer's dialog reads it.
            DesktopLauncher launcher = new DesktopLauncher();
            // setPlatform runs on the game's thread; the lambda returns null only because
            // onGameThread expects a value.
            running.onGameThread(() -> {
                running.game.setPlatform(null, null, launcher, launcher);
                return null;
            });
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (running.onGameThread(() -> running.game.getEventList().events.size()) == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
            // The events button of the tools drawer, then the featured event's card.
            running.onGameThread(() -> {
                // Both presses run in one game-thread task, so no frame runs between opening the
                // events list and pressing the event's card.
                RunningGame.press(running.currentScreen().getRootGroup(), "EventsClickListener");
                RunningGame.press(running.game.getUiStage().getRoot(), "EventClickListener");
                return null;
            });
            assertTrue("the link did not open the builder bundle offer", running.onGameThread(() -> {
                for (com.badlogic.gdx.scenes.scene2d.Actor a : running.currentScreen().getActors()) {
                    if (a instanceof com.prirevik.titanempires.ui.dialog.BuilderBundleDialog) return true;
                }
                return false;
            }));
        } finally {
            running.close();
        }
    }

    @Test
    public void aTitanCraftCostsTheClientWhatTheServerCharges() throws Exception {
        RunningGame running = new RunningGame();
        try {
            // resync first gives the kept player a boostCount of 30000; the last check compares
            // that field with the client world's titanite.
            running.resync(p -> p.inventory.boostCount = 30000);
            // The craft of a rare titan, its titanite confirmed (as the purchase dialog runs it).
            running.onGameThread(() -> {
                java.util.Map<com.prirevik.titanempires.messages.ActionExtraKey, String> titan = new java.util.EnumMap<>(com.prirevik.titanempires.messages.ActionExtraKey.class);
                titan.put(com.prirevik.titanempires.messages.ActionExtraKey.TYPE, com.prirevik.titanempires.messages.UnitKind.AURORA.name());
                titan.put(com.prirevik.titanempires.messages.ActionExtraKey.TIER, com.prirevik.titanempires.messages.Rarity.RARE.name());
                com.prirevik.titanempires.game.GameActions.userAction(com.prirevik.titanempires.messages.ClientActionType.CRAFT_TITAN, running.game.getWorld(), titan, true, null);
                return null;
            });
            PlayerStore.Player kept = running.store.all().get(0);
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (kept.inventory.boostCount == 30000 && System.currentTimeMillis() < end) Thread.sleep(50);
            // Any drop below 30000 counts as a charge; the next line then requires the client's
            // titanite to equal exactly what the server kept, e.g. 29000 on both sides.
            assertTrue("the server charged nothing", kept.inventory.boostCount < 30000);
            assertEquals((int) kept.inventory.boostCount, (int) running.onGameThread(() -> running.game.getWorld().getTitanite()));
        } finally {
            running.close();
        }
    }

    @Test
    public void theDesktopsFacebookConnectClaimsNoConnection() throws Exception {
        RunningGame running = new RunningGame();
        try {
            // The gift button of the tools drawer, the friends screen's connect tab and its connect button.
            running.onGameThread(() -> {
                // Pressing the actor with a GiftClickListener opens the FriendsScreen that
                // awaitScreen waits for next.
                RunningGame.press(running.currentScreen().getRootGroup(), "GiftClickListener");
                return null;
            });
            com.prirevik.titanempires.arena.FriendsScreen friends = running.awaitScreen(com.prirevik.titanempires.arena.FriendsScreen.class);
            running.onGameThread(() -> {
                friends.showTab(com.prirevik.titanempires.ui.SocialTab.CONNECT);
                RunningGame.press(friends.getRootGroup(), "FacebookConnectListener");
                return null;
            });
            // Ten empty tasks on the game thread let whatever the connect press started run before
            // the check.
            for (int i = 0; i < 10; i++) running.onGameThread(() -> null);
            running.assertFramesRun();
            // No FriendInviteTab anywhere under the friends screen's root means the screen shows
            // no connection was made.
            assertEquals("the friends screen claims a Facebook connection", null,
                    running.onGameThread(() -> RunningGame.find(friends.getRootGroup(), com.prirevik.titanempires.ui.widgets.FriendInviteTab.class)));
        } finally {
            running.close();
        }
    }
}
