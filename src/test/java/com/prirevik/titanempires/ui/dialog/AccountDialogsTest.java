package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.messages.ClientActionType;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The account (A7), legal and credits (A8) and help (A9) dialogs as the city screen's tools drawer
 * opens them: settings, then switch account, terms or credits; help.
 */
public class AccountDialogsTest {

    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
    }

    @Test
    public void switchingAccountListsTheDevicesAccountsAndCreatesANewOne() throws Exception {
        // A new account beyond the first costs diamonds.
        game.grantDiamonds(1000);
        game.running.onGameThread(() -> {
            SettingsScreen settings = game.open("ToolSettingClickListener", SettingsScreen.class);
            DialogGame.fire(settings, "AccountSwitchListener");
            assertNotNull("the accounts screen is not shown", game.shown(ManageAccountsScreen.class));
            return null;
        });
        // The stand-in lists the device's one account, the player's, which has no login: a new account warns first.
        assertEquals(1, awaitAccountRows());
        game.running.onGameThread(() -> {
            DialogGame.fire(game.shown(ManageAccountsScreen.class), "NewAccountButtonListener");
            DualButtonDialog atRisk = game.shown(DualButtonDialog.class);
            assertNotNull("an account without a login is not warned of", atRisk);
            DialogGame.fire(atRisk, "ButtonTwoListener");
            return null;
        });
        game.awaitAction(ClientActionType.BUY_NEW_ACCOUNT);
    }

    @Test
    public void theTermsAndCreditsShowTheirTexts() throws Exception {
        game.running.onGameThread(() -> {
            DialogGame.fire(game.open("ToolSettingClickListener", SettingsScreen.class), "TermsOfServiceListener");
            TermsDialog terms = game.shown(TermsDialog.class);
            assertNotNull("the terms are not shown", terms);
            assertTrue("the terms show no text", text(terms).contains("terms of service"));
            terms.hide();
            DialogGame.fire(game.open("ToolSettingClickListener", SettingsScreen.class), "CreditsListener");
            assertNotNull("the credits are not shown", game.shown(CreditsDialog.class));
            return null;
        });
        game.running.assertFramesRun();
    }

    /** Every label's text under the group. */
    static String text(com.badlogic.gdx.scenes.scene2d.Group group) {
        java.util.List<com.badlogic.gdx.scenes.scene2d.ui.Label> labels = new java.util.ArrayList<>();
        DialogGame.collect(group, com.badlogic.gdx.scenes.scene2d.ui.Label.class, labels);
        StringBuilder all = new StringBuilder();
        for (com.badlogic.gdx.scenes.scene2d.ui.Label l : labels) all.append(l.getText()).append('\n');
        return all.toString();
    }

    @Test
    public void helpLeadsToAccountRecovery() throws Exception {
        game.running.onGameThread(() -> {
            HelpScreen help = game.open("HelpClickListener", HelpScreen.class);
            DialogGame.fire(help, "FaqListener");
            DialogGame.fire(help, "AccountRecoveryListener");
            assertEquals("the help screen stays open", null, game.shown(HelpScreen.class));
            assertNotNull("account recovery is not shown", game.shown(ManageAccountsScreen.class));
            return null;
        });
        assertEquals(1, awaitAccountRows());
    }

    /** The rows of the accounts screen once the server's account list is in. */
    private static int awaitAccountRows() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        List<AccountRow> rows = new ArrayList<>();
        while (rows.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            rows = game.running.onGameThread(() -> {
                List<AccountRow> shown = new ArrayList<>();
                DialogGame.collect(game.shown(ManageAccountsScreen.class), AccountRow.class, shown);
                return shown;
            });
        }
        return rows.size();
    }
}
