/*
 * Checks the VIP purchase screen, the currency dialog that a HUD resource meter opens, and gold
 * bought with diamonds in the middle of an upgrade, all through one shared DialogGame. Each test
 * presses widgets inside game.running.onGameThread, then waits outside the game thread with
 * awaitAction for the ClientAction of the expected type and checks its extras. startGame grants
 * 1000 diamonds once for the whole class, and the @Before closes any dialogs the previous test
 * left.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shop dialogs J2 and J3 as the city screen opens them: the resource meters of the HUD and the VIP
 * button of the tools drawer. Diamonds for the tests come from the stand-in's kept profile. The diamond
 * store (J1) needs the Android start's store: DiamondStorePurchaseTest.
 */
public class ShopDialogsTest {

    /**
     * One game for every test; the diamonds granted in startGame pay for all purchases made here.
     */
    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
        // Granted before any test runs, since each purchase here is paid in diamonds.
        game.grantDiamonds(1000);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        // Without this, game.shown in one test could find a dialog left open by an earlier one.
        game.closeDialogs();
    }

    @Test
    public void theVipButtonBuysADayOfVipForDiamonds() throws Exception {
        game.running.onGameThread(() -> {
            // Opened with the listener name of the tools drawer's VIP button and the screen class
            // expected.
            VipPurchaseScreen vip = game.open("VipClickListener", VipPurchaseScreen.class);
            // Buys one day: the action's AMOUNT extra is checked as the string "1" below.
            DialogGame.fire(vip, "BuyOneDayListener");
            return null;
        });
        // Waited for outside the game thread, after the press has run.
        ClientAction buy = game.awaitAction(ClientActionType.BUY_VIP);
        assertEquals("1", buy.extra.get(ActionExtraKey.AMOUNT));
        // isVip is read on the game thread, after the purchase action has been sent.
        assertTrue("the player is no VIP", game.running.onGameThread(() -> game.running.game.getUser().isVip()));
    }

    @Test
    public void aVipEventCountdownKeepsItsFormatAfterAFrame() throws Exception {
        game.running.onGameThread(() -> {
            VipPurchaseScreen vip = game.open("VipClickListener", VipPurchaseScreen.class);
            // Ends one hour (3600000 ms) after the current server time, so the countdown is still
            // running when it acts.
            VipCountdownStack countdown = new VipCountdownStack(vip, com.prirevik.titanempires.util.ServerTime.currentServerTime() + 3600000L, "event");
            // One act with zero delta stands for the frame after which the label must keep its
            // format.
            countdown.act(0f);
            List<StyledLabel> labels = new ArrayList<>();
            DialogGame.collect(countdown, StyledLabel.class, labels);
            // The format filled with an empty value; a label must start with this text.
            String prefix = Localizer.formatText("VIP_REMAINING_FORMAT", "");
            assertTrue("the countdown lost its format", labels.stream().anyMatch(l -> l.getText().toString().startsWith(prefix)));
            return null;
        });
    }

    @Test
    public void aResourceMeterFillsGoldForDiamonds() throws Exception {
        game.running.onGameThread(() -> {
            Actor meter = RunningGame.findWithListener(game.screen().getRootGroup(), "ResourceMeterClickListener");
            assertNotNull("the HUD has no resource meter", meter);
            // clicked is called directly, because a touchUp fired alone, without the touchDown
            // before it, would not count as a click.
            InputEvent tap = new InputEvent();
            tap.setType(InputEvent.Type.touchUp);
            for (Object l : meter.getListeners()) {
                // Matched by simple class name, then cast to ClickListener so clicked can be
                // called at position 0,0.
                if (l.getClass().getSimpleName().equals("ResourceMeterClickListener")) {
                    ((com.badlogic.gdx.scenes.scene2d.utils.ClickListener) l).clicked(tap, 0, 0);
                }
            }
            CurrencyScrollDialog scroll = game.shown(CurrencyScrollDialog.class);
            assertNotNull("the currency dialog is not shown", scroll);
            List<StyledLabel> labels = new ArrayList<>();
            DialogGame.collect(scroll, StyledLabel.class, labels);
            String goldInfo = Localizer.getGenericText("GOLD_INFO");
            // contentEquals compares the string with the label's text buffer without building a
            // new String.
            assertTrue("the gold's info panel is not shown", labels.stream().anyMatch(l -> goldInfo.contentEquals(l.getText())));
            // Guards against an unresolved key: if the lookup had returned the key itself, the
            // check above could pass on a label showing the raw key.
            assertNotEquals("the gold's info shows its text key", "GOLD_INFO", goldInfo);
            // Buying only asks; the purchase is sent once the confirm dialog's button is pressed.
            DialogGame.fire(scroll, "BuyResourceListener");
            ConfirmDialog confirm = game.shown(ConfirmDialog.class);
            assertNotNull("buying resources asks nothing", confirm);
            DialogGame.fire(confirm, "ConfirmDialogButtonListener");
            return null;
        });
        ClientAction buy = game.awaitAction(ClientActionType.BUY_RESOURCE);
        // Only its presence is checked, since the meter tapped is whichever the search finds
        // first.
        assertNotNull("the purchase names no resource", buy.extra.get(ActionExtraKey.TYPE));
    }

    @Test
    public void anUpgradeShortOfGoldBuysTheGoldWithDiamondsFirst() throws Exception {
        // The server-side player's gold is set to 0, so the town centre upgrade is short of gold.
        game.changeServerPlayer((p, city) -> p.inventory.gold = 0L);
        game.running.onGameThread(() -> {
            // Opens the town centre's upgrade table through its SHOW_UPGRADE button.
            game.press(game.building(com.prirevik.titanempires.messages.BuildingType.TOWN_CENTER), ClientActionType.SHOW_UPGRADE);
            DialogGame.fire(game.shown(BuildingUpgradeTable.class), "UpgradeListener");
            PurchaseDialog purchase = game.shown(PurchaseDialog.class);
            assertNotNull("the missing gold is not offered for diamonds", purchase);
            DialogGame.fire(purchase, "PurchaseOptionListener");
            return null;
        });
        ClientAction buy = game.awaitAction(ClientActionType.BUY_RESOURCE);
        assertEquals("GOLD", buy.extra.get(ActionExtraKey.TYPE));
        // Only the presence of the UPSELL key is checked, not its value.
        assertTrue("the gold was not bought as part of the upgrade", buy.extra.containsKey(ActionExtraKey.UPSELL));
    }
}
