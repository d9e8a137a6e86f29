package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
