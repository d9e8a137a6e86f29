package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.building.BuildingGroup;
import com.prirevik.titanempires.messages.Action2;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType2;
import com.prirevik.titanempires.server.GameServerStandIn;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.server.StandInServer;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.widgets.DiamondPurchaseCard;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The diamond store (J1) of the build menu on the Android start: a diamond card starts the purchase
 * through the billing stand-in, which ends it unpaid, so the player gets no diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondStorePurchaseTest {

    @Test
    public void aDiamondCardStartsAPurchaseThatEndsUnpaid() throws Exception {
        PlayerStore store = RunningGame.pastTheTutorials();
        StandInServer server = GameServerStandIn.create(0, store).start();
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
            for (int i = 0; i < 600 && !(activity.game.getInputHandler() != null
                    && activity.game.getInputHandler().getCurrentScreen() instanceof CityScreen); i++) {
                graphics.onDrawFrame(gl10);
                Thread.sleep(50);
            }
            assertTrue("no city screen", activity.game.getInputHandler().getCurrentScreen() instanceof CityScreen);
            for (int i = 0; i < 20 && !activity.purchases.isLoaded(); i++) {
                graphics.onDrawFrame(gl10);
                Thread.sleep(50);
            }
            assertTrue("the store is not set up", activity.purchases.isLoaded());

            // The build menu's treasure tab, as the HUD's build button opens it; its first diamond card.
            Group hud = activity.game.getInputHandler().getCurrentScreen().getRootGroup();
            RunningGame.findWithListener(hud, "OpenCityScreenListener").fire(new ChangeEvent());
            BuildMenu menu = null;
            for (Actor a : activity.game.getInputHandler().getCurrentScreen().getActors()) {
                if (a instanceof BuildMenu) menu = (BuildMenu) a;
            }
            assertNotNull("the build menu is not shown", menu);
            menu.setCategory(BuildingGroup.TREASURE);
            List<DiamondPurchaseCard> cards = new ArrayList<>();
            collect(menu, cards);
            DiamondPurchaseCard card = null;
            for (DiamondPurchaseCard c : cards) {
                if (RunningGame.findWithListener(c.getParent(), "ConditionalActionListener") != null && card == null) card = c;
            }
            assertNotNull("the store shows no diamond card", card);
            card.fire(new ChangeEvent());
            for (int i = 0; i < 20; i++) {
                graphics.onDrawFrame(gl10);
                Thread.sleep(50);
            }

            PlayerStore.Player player = store.get(activity.deviceInfo.getLabel());
            Action2 viewed = null;
            synchronized (player) {
                for (Action2 a : player.actions) if (a.command == ClientActionType.VIEW_TREASURE) viewed = a;
            }
            assertNotNull("the server got no VIEW_TREASURE", viewed);
            assertTrue(viewed.extra.get(ResourceType2.PRODUCT_ID).contains("diamonds"));
            assertEquals(Integer.valueOf(0), player.profile.diamonds);
            assertEquals(0, activity.game.getWorld().getDiamonds());
            assertTrue("a purchase was recorded", activity.purchases.getKeySet().isEmpty());
        } finally {
            System.clearProperty("te.server");
            System.clearProperty("te.content");
            server.close();
            content.stop(0);
        }
    }

    private static void collect(Group group, List<DiamondPurchaseCard> out) {
        for (Actor a : group.getChildren()) {
            if (a instanceof DiamondPurchaseCard) out.add((DiamondPurchaseCard) a);
            if (a instanceof Group) collect((Group) a, out);
        }
    }
}
