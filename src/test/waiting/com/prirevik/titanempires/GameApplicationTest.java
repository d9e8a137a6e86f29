package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.prirevik.titanempires.arena.LoadingScreen;
import com.prirevik.titanempires.messages.ChangeServer;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.IntBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

/**
 * Starts the game on libGDX's headless backend with a GL that accepts every call.
 */
public class GameApplicationTest {

    private HeadlessApplication application;

    /**
     * A GL (GL10 or GL20) without a GPU: shaders always compile and link, the version string names
     * OpenGL ES 2.0, every other call answers zero.
     */
    static <T> T acceptingGl(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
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
        }));
    }

    /** Runs create() and the first frame of the game on the headless backend. */
    GameApplication start(DesktopLauncher platform) throws Exception {
        GameApplication game = new GameApplication(platform, platform);
        CountDownLatch started = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        application = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                Gdx.gl = Gdx.gl20 = acceptingGl(GL20.class);
                try {
                    game.create();
                    game.render();
                } catch (Throwable t) {
                    failure.set(t);
                }
                started.countDown();
            }
            @Override public void resize(int width, int height) { }
            @Override public void render() { }
            @Override public void pause() { }
            @Override public void resume() { }
            @Override public void dispose() { }
        }, new HeadlessApplicationConfiguration());
        assertTrue("create() did not finish", started.await(30, TimeUnit.SECONDS));
        if (failure.get() != null) throw new AssertionError("create() failed", failure.get());
        return game;
    }

    @After
    public void tearDown() {
        System.clearProperty("te.server");
        if (application != null) application.exit();
    }

    @Test
    public void createShowsTheLoadingScreen() throws Exception {
        GameApplication game = start(new DesktopLauncher());
        assertNotNull(game.getInputHandler().getCurrentScreen());
        assertTrue(game.getInputHandler().getCurrentScreen() instanceof LoadingScreen);
    }

    @Test
    public void connectsToTheServerOfTheSetting() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(20000);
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
            first.setSoTimeout(20000);
            second.setSoTimeout(20000);
            System.setProperty("te.server", "127.0.0.1:" + first.getLocalPort());
            GameApplication game = start(new DesktopLauncher());
            first.accept().close();

            ChangeServer redirect = new ChangeServer();
            redirect.host = "127.0.0.1";
            redirect.port = second.getLocalPort();
            redirect.contentLocation = "http://127.0.0.1:10070/contenthandler/index.txt";
            new ServerInfoListener(game).handle(null, redirect);

            try (Socket client = second.accept()) {
                assertEquals(second.getLocalPort(), client.getLocalPort());
            }
            assertEquals(redirect.contentLocation, game.getClientId());
        }
    }
}
