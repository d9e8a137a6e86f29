package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.server.StandInServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * For Robolectric tests: MainActivity started as Android starts it, its GL surface driven by hand on
 * the main thread (as MainActivityTest does), logged in to the server stand-in and showing the
 * CityScreen. Call from a test method (Robolectric's main thread); frames run in {@link #frames}.
 */
public final class AndroidRunningGame {

    public final MainActivity activity;
    public final PlayerStore store = RunningGame.pastTheTutorials();
    private final StandInServer server;
    private final HttpServer content;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = GameApplicationTest.acceptingGl(GL10.class);
    /** What the start changes for the whole JVM, restored on close. */
    private final String serverBefore = System.getProperty("te.server"), contentBefore = System.getProperty("te.content");
    private final Thread.UncaughtExceptionHandler handlerBefore = Thread.getDefaultUncaughtExceptionHandler();

    public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    /** The stand-in's sessions that handled a request; close waits for them to end. */
    private final Set<Thread> sessions = ConcurrentHashMap.newKeySet();

    public AndroidRunningGame() throws Exception {
        this(null);
    }

    /**
     * The stand-in records the messages of the classes given; afterCreate runs once the game is
     * created, before its first frame loads anything.
     */
    @SafeVarargs
    public AndroidRunningGame(Consumer<GameApplication> afterCreate, Class<? extends Message>... recorded) throws Exception {
        server = GameServerStandIn.create(0, store).handleWithin(handling -> RunningGame.asServer(sessions, handling));
        for (Class<? extends Message> type : recorded) {
            server.handle(type, (c, m) -> received.add(m));
        }
        server.start();
        content = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        content.createContext("/", exchange -> {
            byte[] index = "Category\tURL\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, index.length);
            exchange.getResponseBody().write(index);
            exchange.close();
        });
        content.start();
        System.setProperty("te.server", "127.0.0.1:" + server.getPort());
        System.setProperty("te.content", "http://127.0.0.1:" + content.getAddress().getPort() + "/index.txt");
        // Robolectric's media player plays what it is told about: each music file is a half-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = (AndroidGraphics) Gdx.graphics;
        // The game's create (it connects, and the stand-in answers its login) and each frame run as RunningGame's do.
        synchronized (RunningGame.FRAMES) {
            graphics.onSurfaceCreated(gl10, null);
            Gdx.gl = Gdx.gl20 = GameApplicationTest.acceptingGl(GL20.class);
            graphics.onSurfaceChanged(gl10, 800, 480);
        }
        if (afterCreate != null) afterCreate.accept(activity.game);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!(activity.game.getInputHandler() != null
                && activity.game.getInputHandler().getCurrentScreen() instanceof CityScreen)
                && System.currentTimeMillis() < end) {
            frames(1);
            Thread.sleep(50);
        }
        if (!(activity.game.getInputHandler().getCurrentScreen() instanceof CityScreen)) {
            close();
            throw new AssertionError("no CityScreen");
        }
    }

    /** The game the activity runs. */
    public GameApplication game() {
        return activity.game;
    }

    /** Draws that many frames; a frame's failure is thrown. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            synchronized (RunningGame.FRAMES) {
                graphics.onDrawFrame(gl10);
            }
        }
    }

    /**
     * Pauses and disposes the game as the GL thread does when the activity is destroyed (its connection
     * closes), then stops the stand-ins and restores what the start changed.
     */
    public void close() throws Exception {
        if (graphics != null) stop(graphics, gl10);
        server.close();
        content.stop(0);
        RunningGame.awaitEnd(sessions);
        RunningGame.restore("te.server", serverBefore);
        RunningGame.restore("te.content", contentBefore);
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    /**
     * Pauses and disposes the game of the graphics as the GL thread does when the activity is destroyed: a game
     * left running would go on with its connection and post its dialogs to the next test's game (Gdx.app).
     */
    static void stop(AndroidGraphics graphics, GL10 gl10) throws Exception {
        for (String flag : new String[] {"pause", "destroy"}) {
            java.lang.reflect.Field f = AndroidGraphics.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.setBoolean(graphics, true);
        }
        java.lang.reflect.Field running = AndroidGraphics.class.getDeclaredField("running");
        running.setAccessible(true);
        running.setBoolean(graphics, false);
        synchronized (RunningGame.FRAMES) {
            graphics.onDrawFrame(gl10);
        }
    }
}
