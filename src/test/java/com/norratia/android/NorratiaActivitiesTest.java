/*
 * Starts the SDK's tabbed screen and its web screen under Robolectric from explicit Intents and
 * checks their views, tabs and fragments. Before each test a plain host activity is built and
 * passed to NorratiaUtils along with credentials, so the SDK has a context and keys before any
 * screen is created. Resource ids are looked up by name through NorratiaUtils.getResourceId.
 */
package com.norratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's tabbed screen and its web screen, started by Intent as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class NorratiaActivitiesTest {

    @Before
    public void sdkContext() {
        // What a host activity calls before it opens the SDK's screens, as the README shows.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NorratiaUtils.setContext(host);
        NorratiaUtils.setCredentials("dev-key", "dev-secret", "app-name");
    }

    @Test
    public void tabbedScreenOpensWithItsLayoutOnTheVideoTab() {
        // Mode 0 opens the screen with the video tab selected, as the asserts below require; an
        // Intent with no extras instead finishes the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorratiaActivity.class).putExtra("mode", 0);
        NorratiaActivity activity = Robolectric.buildActivity(NorratiaActivity.class, intent).setup().get();

        // A failed onCreate finishes the activity, so checking isFinishing first tells a failed
        // start apart from missing views.
        assertFalse("onCreate failed and finished the activity", activity.isFinishing());
        assertNotNull(activity.findViewById(NorratiaUtils.getResourceId("id", "tabbar_back")));
        CustomViewPager pager = (CustomViewPager) activity.findViewById(NorratiaUtils.getResourceId("id", "pager"));
        // Two pages, the video page at 0 and the web page at 1, matching
        // findTabPosition(TabId.WEB) below.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(TabId.VIDEO, activity.getTabBar().getSelectedTab().getId());
        assertEquals(1, activity.findTabPosition(TabId.WEB));

        // The web tab's button moves the pager to the web page.
        activity.findViewById(NorratiaUtils.getResourceId("id", "tab_web")).performClick();
        // Page 1 is the web page; the tab bar's selection follows, so the selected tab is the very
        // object at index 1.
        assertEquals(1, pager.getCurrentItem());
        assertSame(activity.getTabBar().get(1), activity.getTabBar().getSelectedTab());
    }

    @Test
    public void tabbedScreenWithoutExtrasFinishes() {
        // Carries no mode extra, unlike the first test.
        NorratiaActivity activity = Robolectric.buildActivity(NorratiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorratiaActivity.class)).setup().get();

        // Without extras the activity finishes during setup rather than showing a screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webScreenOpensWithItsLayoutAndPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/privacy.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        // The same id serves as the main view's id and the fragment's container id, so both
        // lookups use 12321.
        View main = activity.findViewById(12321);
        assertNotNull("the layout's main view is not the fragment's container", main);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(12321);
        assertTrue(fragment instanceof WebFragment);
        WebFragment web = (WebFragment) fragment;
        // The fragment's web view loads exactly the url passed in the Intent extra.
        assertEquals("file:///android_asset/privacy.html", web.webView.getWebView().getUrl());
    }

    @Test
    public void webScreenGoesBackAfterRotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/privacy.html");
        // recreate destroys and rebuilds the activity as a rotation would, so back handling is
        // checked on the rebuilt instance.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().recreate().get();

        // After recreation, pressing back must still finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
