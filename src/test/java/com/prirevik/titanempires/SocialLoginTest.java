package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The social logins the Android start gives the game: none signs in by itself. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Test
    public void facebookAndGooglePlusStaySignedOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        SocialNetwork googlePlus = activity.getGooglePlusLogin();
        googlePlus.setCallback(results::add);
        SocialNetwork facebook = activity.getFacebookLogin();
        facebook.setCallback(results::add);

        // Google+ reports the failed sign-in; the Facebook login waits for a user who never comes.
        assertEquals(List.of(false), results);
        assertFalse(googlePlus.isConnected());
        assertFalse(facebook.isConnected());
        assertFalse(Session.getActiveSession().isOpened());
        assertFalse(activity.getSharedPreferences("gPlus-session", Context.MODE_PRIVATE).getBoolean("gp-signed-in", false));
        assertFalse(activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).contains("fbAccessToken"));
    }

    @Test
    public void aSignInFromTheLostAccountHelpListsTheAccountsAgain() throws Exception {
        AndroidRunningGame running = new AndroidRunningGame();
        try {
            com.prirevik.titanempires.arena.BaseScreen city = running.game().getInputHandler().getCurrentScreen();
            // Help, then account recovery: the accounts screen, which asks the stand-in for the device's accounts.
            RunningGame.press(city.getRootGroup(), "HelpClickListener");
            RunningGame.press(shown(city, com.prirevik.titanempires.ui.dialog.HelpScreen.class), "AccountRecoveryListener");
            com.prirevik.titanempires.ui.dialog.ManageAccountsScreen accounts = shown(city, com.prirevik.titanempires.ui.dialog.ManageAccountsScreen.class);
            java.lang.reflect.Field listed = com.prirevik.titanempires.ui.dialog.ManageAccountsScreen.class.getDeclaredField("account");
            listed.setAccessible(true);
            Object first = awaitChange(running, accounts, listed, null);
            // Lost account: the Google+ sign-in, which fails; the accounts are listed again.
            RunningGame.press(accounts, "ShowRecoveryListener");
            RunningGame.press(shown(city, com.prirevik.titanempires.ui.dialog.LostAccountDialog.class), "AccountLinkTwoListener");
            awaitChange(running, accounts, listed, first);
        } finally {
            running.close();
        }
    }

    private static <T> T shown(com.prirevik.titanempires.arena.BaseScreen screen, Class<T> type) {
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : screen.getActors()) {
            if (type.isInstance(actor)) return type.cast(actor);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Runs frames until the screen's account list is another than the one given; the new one. */
    private static Object awaitChange(AndroidRunningGame running, Object screen, java.lang.reflect.Field list, Object before) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (list.get(screen) == before) {
            assertTrue("the accounts were not listed again", System.currentTimeMillis() < end);
            running.frames(1);
            Thread.sleep(20);
        }
        return list.get(screen);
    }
}
