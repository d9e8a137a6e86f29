package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.server.PlayerStore;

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
    public void aNewAccountBoughtStartsAsTheDevicesAccount() throws Exception {
        // A new account beyond the first costs diamonds.
        game.grantDiamonds(1000);
        long first = game.running.onGameThread(() -> game.running.game.getWorld().getPlayerId());
        game.running.onGameThread(() -> {
            SettingsScreen settings = game.open("ToolSettingClickListener", SettingsScreen.class);
            DialogGame.fire(settings, "AccountSwitchListener");
            assertNotNull("the accounts screen is not shown", game.shown(ManageAccountsScreen.class));
            return null;
        });
        // The stand-in lists the device's accounts; the player's has no login: a new account warns first.
        assertEquals(game.running.store.all().size(), awaitAccountRows());
        game.running.onGameThread(() -> {
            DialogGame.fire(game.shown(ManageAccountsScreen.class), "NewAccountButtonListener");
            DualButtonDialog atRisk = game.shown(DualButtonDialog.class);
            assertNotNull("an account without a login is not warned of", atRisk);
            DialogGame.fire(atRisk, "ButtonTwoListener");
            return null;
        });
        // The game logs in again, as the new account the stand-in made for the device; the first one paid for it.
        long now = awaitLogin(id -> id != first);
        assertEquals(now, (long) game.serverPlayer().profile.basicInfo.userID);
        assertEquals(500, (int) game.running.store.byId(first).profile.diamonds);
    }

    @Test
    public void switchingAccountLogsInAsTheOtherAccount() throws Exception {
        // A second account of the device (as a new account is made), the device logged in as the first.
        PlayerStore.Player current = game.serverPlayer();
        PlayerStore.Player other = game.running.store.newAccount(DialogGame.LAUNCHER.getLabel(), System.currentTimeMillis());
        game.running.store.choose(DialogGame.LAUNCHER.getLabel(), current);
        game.running.onGameThread(() -> {
            DialogGame.fire(game.open("ToolSettingClickListener", SettingsScreen.class), "AccountSwitchListener");
            return null;
        });
        assertEquals(game.running.store.all().size(), awaitAccountRows());
        game.running.onGameThread(() -> {
            List<AccountRow> rows = new ArrayList<>();
            DialogGame.collect(game.shown(ManageAccountsScreen.class), AccountRow.class, rows);
            for (AccountRow row : rows) {
                if (row.account.info.userID.longValue() == other.profile.basicInfo.userID) DialogGame.fire(row, "SwitchClickListener");
            }
            return null;
        });
        awaitLogin(id -> id == other.profile.basicInfo.userID);
        // The new city's art is whole: what the old city gave back took no texture an asset still held needs.
        game.running.onGameThread(() -> {
            com.prirevik.titanempires.assets.SoundEffect assets = game.running.game.getAssets();
            for (String asset : assets.getAssetNames()) {
                if (assets.getDependencies(asset) != null) for (String dependency : assets.getDependencies(asset)) {
                    assertTrue(asset + " lost " + dependency, assets.isLoaded(dependency));
                }
            }
            return null;
        });
    }

    /** Waits until the game shows the city again, logged in as an account the test accepts; its id. */
    private static long awaitLogin(java.util.function.LongPredicate account) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            Long id = game.running.onGameThread(() -> game.screen() instanceof com.prirevik.titanempires.arena.CityScreen
                    && game.running.game.getCity(com.prirevik.titanempires.messages.ZoneType.PLAINS) != null
                    ? game.running.game.getWorld().getPlayerId() : null);
            if (id != null && account.test(id)) return id;
            Thread.sleep(50);
        }
        throw new AssertionError("the game did not log in as the account");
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
        assertEquals(game.running.store.all().size(), awaitAccountRows());
    }

    /** The rows of the accounts screen once the server's account list is in. */
    private static int awaitAccountRows() throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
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
