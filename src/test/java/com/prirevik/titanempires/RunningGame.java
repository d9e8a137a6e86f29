package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.server.ContentServer;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.server.StandInServer;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * For UI tests: the game started headless (as GameApplicationTest starts it), logged in to the server
 * stand-in and showing the CityScreen. The stand-in records the messages of the classes given.
 */
public final class RunningGame {

    public final GameApplication game;
    public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    /** The stand-in's kept players. */
    public final PlayerStore store = pastTheTutorials();
    private final HeadlessApplication application;
    private final StandInServer server;
    private final ContentServer content;
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    /**
     * Held by the game's thread through each of its callbacks and posted runnables, by the stand-in while it
     * handles a request and by a test while it runs the stand-in's code itself: the game code the stand-in runs
     * posts to the game's static EventBus, whose listeners are the client's screens, and takes its events from
     * libGDX's static Pools, which are not thread-safe, so it must run between frames. One for all the games
     * of a class loader (AndroidRunningGame's too), as those statics are.
     */
    public static final Object FRAMES = new Object();
    /**
     * The longest a test waits for what the game does by itself (its start: loading, content and login; a login
     * again; its end): a busy machine, with far more threads than cores, takes many times the seconds an idle one
     * takes, and a hang still fails.
     */
    public static final long PATIENCE = 180000;
    /** The stand-in's sessions that handled a request; close waits for them to end. */
    private final Set<Thread> sessions = ConcurrentHashMap.newKeySet();
    /** The settings as they were before this game set them, restored on close. */
    private final String serverBefore = System.getProperty("te.server"), contentBefore = System.getProperty("te.content");

    @SafeVarargs
    public RunningGame(Class<? extends Message>... recorded) throws Exception {
        server = GameServerStandIn.create(0, store).handleWithin(handling -> asServer(sessions, handling));
        for (Class<? extends Message> type : recorded) {
            server.handle(type, (c, m) -> received.add(m));
        }
        server.start();
        // The downloaded categories (the units' art among them) from the shipped assets, as the standalone stand-in serves them.
        content = new ContentServer("127.0.0.1", 0, Paths.get("001_com/src/main/assets")).start();
        System.setProperty("te.server", "127.0.0.1:" + server.getPort());
        System.setProperty("te.content", content.getIndexUrl());
        DesktopLauncher platform = new DesktopLauncher();
        game = new GameApplication(platform, platform) {
            @Override
            public void create() {
                synchronized (FRAMES) {
                    Gdx.gl = Gdx.gl20 = acceptingGl();
                    super.create();
                }
            }
            @Override
            public void render() {
                if (failure.get() != null) return;
                synchronized (FRAMES) {
                    try {
                        super.render();
                    } catch (Throwable t) {
                        failure.set(t);
                    }
                }
            }
            @Override
            public void resize(int width, int height) {
                synchronized (FRAMES) {
                    super.resize(width, height);
                }
            }
            @Override
            public void pause() {
                synchronized (FRAMES) {
                    super.pause();
                }
            }
            @Override
            public void dispose() {
                synchronized (FRAMES) {
                    super.dispose();
                }
            }
        };
        game.setPlatform(null, null, null, platform);
        application = new HeadlessApplication(game, new HeadlessApplicationConfiguration()) {
            // A posted runnable's failure counts as a frame's: the game thread lives on, to be shut down by close.
            @Override
            public boolean executeRunnables() {
                synchronized (FRAMES) {
                    try {
                        return super.executeRunnables();
                    } catch (Throwable t) {
                        failure.compareAndSet(null, t);
                        return false;
                    }
                }
            }
        };
        long end = System.currentTimeMillis() + PATIENCE;
        while (!(game.getInputHandler() != null && game.getInputHandler().getCurrentScreen() instanceof CityScreen)
                && failure.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        if (failure.get() != null || !(game.getInputHandler().getCurrentScreen() instanceof CityScreen)) {
            close();
            if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
            throw new AssertionError("no CityScreen");
        }
    }

    /**
     * Runs the stand-in's handling of one request between the game's frames, on the platform the standalone
     * stand-in runs on (GameServerStandIn.main), the client's restored after.
     */
    static void asServer(Set<Thread> sessions, Runnable handling) {
        betweenFrames(sessions, () -> {
            PlatformType before = Platform.getPlatform();
            Platform.setPlatform(PlatformType.SERVER);
            try {
                handling.run();
            } finally {
                Platform.setPlatform(before);
            }
        });
    }

    /** Runs a stand-in's handling of one request between frames, one at a time; the session is added to those given (awaitEnd). */
    public static void betweenFrames(Set<Thread> sessions, Runnable handling) {
        sessions.add(Thread.currentThread());
        synchronized (FRAMES) {
            handling.run();
        }
    }

    /** A GL without a GPU, as GameApplicationTest's: shaders compile and link, every other call answers zero. */
    private static GL20 acceptingGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
            Class<?> result = method.getReturnType();
            if (result == int.class) return 0;
            if (result == boolean.class) return false;
            if (result == float.class) return 0f;
            if (result == String.class) return name.equals("glGetString") ? "OpenGL ES 2.0" : "";
            return null;
        });
    }

    /**
     * A store whose first player (the game's) is past the tutorials, which the stand-in starts a new player on;
     * a login (a new player's city made by the game's classes) runs between frames, a test's as the stand-in's.
     */
    public static PlayerStore pastTheTutorials() {
        return new PlayerStore() {
            @Override
            public Player login(String deviceId, long now) {
                synchronized (FRAMES) {
                    synchronized (this) {
                        boolean first = all().isEmpty();
                        Player player = super.login(deviceId, now);
                        if (first) player.inventory.buildings.clear();
                        return player;
                    }
                }
            }
        };
    }

    /** Runs the work on the game's thread between frames and returns its result. */
    public <T> T onGameThread(Callable<T> work) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        LinkedBlockingQueue<Boolean> done = new LinkedBlockingQueue<>();
        application.postRunnable(() -> {
            try {
                result.set(work.call());
            } catch (Throwable t) {
                result.set(t);
            }
            done.add(true);
        });
        if (done.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS) == null) throw new AssertionError("the game thread did not run the work");
        if (result.get() instanceof Exception) throw (Exception) result.get();
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }

    /** Fails with the error of a frame that failed since the start. */
    public void assertFramesRun() {
        if (failure.get() != null) throw new AssertionError("a frame failed", failure.get());
    }

    /** The next message of the recorded classes the server gets, or null after some seconds. */
    public Message next() throws InterruptedException {
        return received.poll(RunningGame.PATIENCE, TimeUnit.MILLISECONDS);
    }

    /** The first actor of the type under the group, depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Group) {
                T found = find((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first actor under the group with a listener of the class of that simple name, depth first. */
    public static Actor findWithListener(Group group, String listenerClass) {
        for (Actor child : group.getChildren()) {
            for (Object listener : child.getListeners()) {
                if (listener.getClass().getSimpleName().equals(listenerClass)) return child;
            }
            if (child instanceof Group) {
                Actor found = findWithListener((Group) child, listenerClass);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen on top of the game's screen stack (call on the game thread). */
    public com.prirevik.titanempires.arena.BaseScreen currentScreen() {
        return game.getInputHandler().getCurrentScreen();
    }

    /** Waits, frames running, until the screen on top is of the type; returns it. */
    public <T extends com.prirevik.titanempires.arena.BaseScreen> T awaitScreen(Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            assertFramesRun();
            com.prirevik.titanempires.arena.BaseScreen shown = onGameThread(this::currentScreen);
            if (type.isInstance(shown)) return type.cast(shown);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; on top: " + onGameThread(this::currentScreen));
    }

    /** Fires a change event (a tap) at the first actor of the group with a listener of that simple class name, between frames. */
    public static Actor press(Group group, String listenerClass) {
        Actor button = findWithListener(group, listenerClass);
        if (button == null) throw new AssertionError("no button with a " + listenerClass);
        synchronized (FRAMES) {
            button.fire(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent());
        }
        return button;
    }

    /** Waits for a message of the type among those recorded (skipping others); null after some seconds. */
    public <T extends Message> T nextOf(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            Message m = received.poll(200, TimeUnit.MILLISECONDS);
            if (type.isInstance(m)) return type.cast(m);
        }
        return null;
    }

    /**
     * Changes what the stand-in keeps for the logged-in player and has the client ask for its state again
     * (RequestResync, as the purchase dialog does); waits until the client has read it.
     */
    public void resync(java.util.function.Consumer<PlayerStore.Player> change) throws Exception {
        PlayerStore.Player player = store.all().get(0);
        synchronized (FRAMES) {
            synchronized (player) {
                change.accept(player);
            }
        }
        Object before = onGameThread(game::getWorld);
        game.getConnection().send(new com.prirevik.titanempires.messages.RequestResync());
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (onGameThread(game::getWorld) == before) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the client read no resync");
            Thread.sleep(50);
        }
        // The kept resync is offered to the screen on top, as when a screen is shown again.
        onGameThread(() -> {
            game.removeMessagesFor(currentScreen());
            return null;
        });
        onGameThread(() -> null);
        // A city screen on top takes the resync as it comes and restarts on the new city: wait until it shows it.
        for (long shown = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < shown && onGameThread(() -> currentScreen() instanceof CityScreen
                && ((CityScreen) currentScreen()).getCity() != game.getCity(((CityScreen) currentScreen()).getZone())); ) Thread.sleep(50);
    }

    /**
     * A building of the type and level added to what the stand-in keeps of the player's plains city (saved
     * by the game's own classes, as the stand-in saves the starting city), then resynced; placed the given
     * number of cells right of the town centre.
     */
    public void giveBuilding(com.prirevik.titanempires.messages.BuildingType type, int level, int cellsRight) throws Exception {
        resync(p -> {
            com.prirevik.titanempires.game.entity.CityWorld city = new com.prirevik.titanempires.game.entity.CityWorld(p.city.zone, 1.0f);
            com.prirevik.titanempires.game.ProtoConverter.loadSave(p.city, city);
            com.prirevik.titanempires.game.MapGrid grid = city.getGame();
            com.prirevik.titanempires.game.entity.CityBuilding building = new com.prirevik.titanempires.game.entity.CityBuilding(city);
            building.setId(city.getNextBuildingId());
            building.setBuildingType(type);
            building.setLevel(level);
            building.setPositionXYZ(grid.columnToX(grid.getWidthCells() / 2 + cellsRight), grid.rowToY(grid.getHeightCells() / 2), 0);
            city.addUnitEntry(building);
            com.prirevik.titanempires.messages.City saved = com.prirevik.titanempires.game.ProtoConverter.toSaveData(city);
            saved.cityId = p.city.cityId;
            saved.zone = p.city.zone;
            p.city = saved;
        });
    }

    /** Exits the game and waits until it is disposed (its connection closed), then stops the stand-ins. */
    public void close() throws Exception {
        application.exit();
        java.lang.reflect.Field loop = HeadlessApplication.class.getDeclaredField("mainLoopThread");
        loop.setAccessible(true);
        ((Thread) loop.get(application)).join(PATIENCE);
        server.close();
        content.stop();
        awaitEnd(sessions);
        restore("te.server", serverBefore);
        restore("te.content", contentBefore);
    }

    /** Waits until the stand-in's sessions have ended (their clients gone), so that none handles a request on into the next test. */
    public static void awaitEnd(Set<Thread> sessions) throws InterruptedException {
        for (Thread session : sessions) session.join(PATIENCE);
    }

    static void restore(String property, String value) {
        if (value == null) System.clearProperty(property);
        else System.setProperty(property, value);
    }
}
