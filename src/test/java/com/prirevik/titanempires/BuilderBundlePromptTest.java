package com.prirevik.titanempires;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.StandInServer;
import com.prirevik.titanempires.ui.dialog.BuilderBundleDialog;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The builder bundle offer (B8) that the city screen of a new player's login shows on the Android
 * start, whose store sells the bundles, once past the tutorials (the intro hides it: HIDE_EVENTS_PROMPT).
 */
@RunWith(RobolectricTestRunner.class)
public class BuilderBundlePromptTest {

    @Test
    public void aNewPlayersLoginOffersTheBuilderBundle() throws Exception {
        StandInServer server = GameServerStandIn.create(0, RunningGame.pastTheTutorials()).start();
        HttpServer content = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        content.createContext("/", exchange -> {
            byte[] index = "Category\tURL\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, index.length);
            exchange.getResponseBody().write(index);
            exchange.close();
        });
        content.start();
        try {
            System.setProperty("te.server", "127.0.0.1:" + server.getPort());
            System.setProperty("te.content", "http://127.0.0.1:" + content.getAddress().getPort() + "/index.txt");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
            GL10 gl10 = GameApplicationTest.acceptingGl(GL10.class);
            graphics.onSurfaceCreated(gl10, null);
            Gdx.gl = Gdx.gl20 = GameApplicationTest.acceptingGl(GL20.class);
            graphics.onSurfaceChanged(gl10, 480, 800);
            boolean offered = false;
            for (int i = 0; i < 600 && !offered; i++) {
                graphics.onDrawFrame(gl10);
                Thread.sleep(50);
                if (activity.game.getInputHandler() != null && activity.game.getInputHandler().getCurrentScreen() instanceof CityScreen) {
                    for (Actor a : activity.game.getInputHandler().getCurrentScreen().getActors()) {
                        offered |= a instanceof BuilderBundleDialog;
                    }
                }
            }
            assertTrue("the city screen offers no builder bundle", offered);
        } finally {
            System.clearProperty("te.server");
            System.clearProperty("te.content");
            server.close();
            content.stop(0);
        }
    }
}
