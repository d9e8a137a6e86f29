package com.prirevik.titanempires;

import static org.junit.Assert.assertTrue;

import com.mobileapptracker.MobileAppTracker;
import com.prirevik.secondary.ChartBoostWrapper;
import com.prirevik.secondary.MATWrapper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The Android start loads the ad and tracker wrappers of 002_secondary through WrapperLoader. */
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
        MobileAppTracker sdk = ReflectionHelpers.getField(tracker, "mobileAppTracker");
        assertTrue("the tracker wrapper did not start the tracker", sdk != null);
    }
}
