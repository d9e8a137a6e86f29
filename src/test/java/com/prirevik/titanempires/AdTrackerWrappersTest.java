/*
 * Starts MainActivity under Robolectric and checks the ad and tracking wrappers it sets up and how
 * the install referrer is stored. One test reads private fields of the activity's analytics object
 * by reflection to see which wrapper types were created. The referrer tests deliver the referrer
 * broadcast to SafeApsalarReceiver with Gdx.app cleared, then read the stored value back, once
 * through the started game and once straight from shared preferences.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.mobileapptracker.MobileAppTracker;
import com.prirevik.secondary.ChartBoostWrapper;
import com.prirevik.secondary.MATWrapper;
import com.prirevik.titanempires.util.PrefKey;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The ad and tracking wrappers: 002_secondary loaded through WrapperLoader at the Android start, and the install referrer receiver. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerWrappersTest {

    @Test
    public void theStartLoadsChartboostAndTrackerWrappersFromTheSecondaryJar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // WrapperLoader copies the bundled jar into the app's dex folder before it loads from it.
        File copied = new File(activity.getDir("dex", 0), "secondary_dex.jar");
        assertTrue("the bundled secondary jar was not copied", copied.isFile() && copied.length() > 0);
        Object chartBoost = ReflectionHelpers.getField(activity.analytics, "chartBoostInstance");
        Object tracker = ReflectionHelpers.getField(activity.analytics, "matInstance");
        assertTrue(chartBoost instanceof ChartBoostWrapper);
        assertTrue(tracker instanceof MATWrapper);
        // The tracker wrapper keeps the MobileAppTracker it started; null means the wrapper exists
        // but never started it.
        MobileAppTracker sdk = ReflectionHelpers.getField(tracker, "mobileAppTracker");
        assertTrue("the tracker wrapper did not start the tracker", sdk != null);
    }

    @Test
    public void theInstallReferrerBroadcastReachesTheGameAtItsStart() {
        // Play sends the referrer after the install, before the game first runs.
        Gdx.app = null;
        // The referrer is URL-encoded once, %3D for = and %26 for &, so it decodes to source
        // referral, medium friend and campaign ABC123.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dreferral%26utm_medium%3Dfriend%26utm_campaign%3DABC123");
        new SafeApsalarReceiver().onReceive(RuntimeEnvironment.getApplication(), referrer);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The stored path joins campaign, source, medium and a fourth part with |; with no fourth
        // value sent it reads none.
        assertEquals("ABC123|referral|friend|none", activity.deviceInfo.getPath());
        assertEquals("ABC123", SafeApsalarReceiver.getReferralCode(Gdx.app.getPreferences("hcPrefs")));
    }

    @Test
    public void aReferrerWithAPlainPercentSignIsStillSaved() {
        Gdx.app = null;
        // The value is not encoded, and a % not followed by two hex digits is not valid URL
        // encoding, yet it must be stored as written.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=ads&utm_medium=banner&utm_campaign=50%off");
        new SafeApsalarReceiver().onReceive(RuntimeEnvironment.getApplication(), referrer);

        // Read straight from the hcPrefs preferences under the INSTALL_REFERRER key's name,
        // without starting the activity.
        assertEquals("50%off|ads|banner|none", RuntimeEnvironment.getApplication()
                .getSharedPreferences("hcPrefs", 0).getString(PrefKey.INSTALL_REFERRER.name(), null));
    }
}
