/*
 * Drives the Android start through AndroidRunningGame up to the CityScreen, waits for the
 * activity's purchases to load, opens the build menu on its treasure category and fires the first
 * diamond card whose parent has a ConditionalActionListener. It then checks both ends. The
 * server's player must have recorded a VIEW_TREASURE action whose product id contains "diamonds".
 * The server profile, the client world and the purchase key set must all still show no diamonds.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.data.building.BuildingGroup;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.BuildMenu;
import com.prirevik.titanempires.ui.widgets.DiamondPurchaseCard;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The diamond store (J1) of the build menu on the Android start: a diamond card starts the purchase
 * through the billing stand-in, which ends it unpaid, so the player gets no diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondStorePurchaseTest {

    @Test
    public void aDiamondCardStartsAPurchaseThatEndsUnpaid() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            MainActivity activity = running.activity;
            // At most 20 frames, each followed by a 50 ms sleep, so about a second; the loop stops
            // as soon as isLoaded is true.
            for (int i = 0; i < 20 && !activity.purchases.isLoaded(); i++) {
                running.frames(1);
                Thread.sleep(50);
            }
            assertTrue("the store is not set up", activity.purchases.isLoaded());

            // The build menu's treasure tab, as the HUD's build button opens it; its first diamond card.
            Group hud = activity.game.getInputHandler().getCurrentScreen().getRootGroup();
            // Pressing the HUD actor that carries an OpenCityScreenListener is what puts a
            // BuildMenu among the current screen's actors; the loop below keeps the last one it
            // finds.
            RunningGame.press(hud, "OpenCityScreenListener");
            BuildMenu menu = null;
            for (Actor a : activity.game.getInputHandler().getCurrentScreen().getActors()) {
                if (a instanceof BuildMenu) menu = (BuildMenu) a;
            }
            assertNotNull("the build menu is not shown", menu);
            menu.setCategory(BuildingGroup.TREASURE);
            List<DiamondPurchaseCard> cards = new ArrayList<>();
            // The cards sit in nested groups under the menu, so collect walks the whole actor tree
            // rather than only the menu's direct children.
            collect(menu, cards);
            DiamondPurchaseCard card = null;
            for (DiamondPurchaseCard c : cards) {
                // Only the first card that qualifies is kept; the card == null test stops any
                // later match from replacing it.
                if (RunningGame.findWithListener(c.getParent(), "ConditionalActionListener") != null && card == null) card = c;
            }
            assertNotNull("the store shows no diamond card", card);
            // Fired while holding the FRAMES lock, so the card's listener never runs in the middle
            // of a frame being drawn.
            synchronized (RunningGame.FRAMES) {
                card.fire(new ChangeEvent());
            }
            for (int i = 0; i < 20; i++) {
                running.frames(1);
                Thread.sleep(50);
            }

            // The store is keyed by the device label that the client logged in with.
            PlayerStore.Player player = running.store.get(activity.deviceInfo.getLabel());
            ClientAction viewed = null;
            // The card's action reaches the stand-in when the client has sent it.
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; viewed == null && System.currentTimeMillis() < end; running.frames(1)) {
                synchronized (player) {
                    for (ClientAction a : player.actions) if (a.command == ClientActionType.VIEW_TREASURE) viewed = a;
                }
            }
            assertNotNull("the server got no VIEW_TREASURE", viewed);
            assertTrue(viewed.extra.get(ActionExtraKey.PRODUCT_ID).contains("diamonds"));
            // Zero on the server profile, in the client's world and in the purchases' key set: an
            // unpaid purchase must leave no diamonds on either side.
            assertEquals(Integer.valueOf(0), player.profile.diamonds);
            assertEquals(0, activity.game.getWorld().getDiamonds());
            assertTrue("a purchase was recorded", activity.purchases.getKeySet().isEmpty());
        } finally {
            running.close();
        }
    }

    /**
     * Depth-first and in child order: each DiamondPurchaseCard is added before its own children
     * are searched, and any Group, a card included, is searched in turn.
     */
    private static void collect(Group group, List<DiamondPurchaseCard> out) {
        for (Actor a : group.getChildren()) {
            if (a instanceof DiamondPurchaseCard) out.add((DiamondPurchaseCard) a);
            if (a instanceof Group) collect((Group) a, out);
        }
    }
}
