/*
 * Checks that MainActivity, started under Robolectric with a TelephonyManager shadow whose
 * getDeviceId throws SecurityException, takes its device label from the secure android_id setting
 * instead. The shadow applies only to the one test that names it in its Config annotation.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** Android 10 and later refuse the IMEI to apps. */
    @Implements(TelephonyManager.class)
    public static class ImeiRefusingTelephony extends ShadowTelephonyManager {
        @Implementation
        @Override
        protected String getDeviceId() {
            // Every call throws, so any path that asks the telephony service for the device id
            // meets this exception and gets no value.
            throw new SecurityException("getDeviceId: The user does not meet the requirements to access device identifiers.");
        }
    }

    @Test
    @Config(shadows = ImeiRefusingTelephony.class)
    public void withoutTheImeiTheDeviceIsKnownByItsAndroidId() {
        // Written into the settings before the activity is built, so the value is already there
        // when setup() runs the activity's lifecycle and its device info is made.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5a1d0c0ffee");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("5a1d0c0ffee", activity.deviceInfo.getLabel());
    }
}
