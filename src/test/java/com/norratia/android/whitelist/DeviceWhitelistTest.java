/*
 * Checks how DeviceWhitelist maps the device and board that Robolectric reports to a capability
 * profile. Each test sets the device name, and one test also the board, then asks for the profile;
 * the static cache is reset before every test so each lookup sees that test's device.
 */
package com.norratia.android.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norratia.android.core.VideoSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceWhitelistTest {

    @Before
    public void forgetCachedDevice() {
        // The whitelist caches the device it found for the life of the process.
        ReflectionHelpers.setStaticField(DeviceWhitelist.class, "deviceInfo", null);
    }

    @Test
    public void knownDeviceIsSupportedWithItsProfile() {
        // hammerhead is expected in the whitelist, with one supported size of 720 by 1280 when
        // 1080 by 1920 is asked for.
        ShadowBuild.setDevice("hammerhead");

        assertTrue(new DefaultCapabilityProfile().isSupported());
        List<VideoSize> sizes = DeviceWhitelist.findDeviceInfo().getSupportedSizes(new VideoSize(1080, 1920));
        assertEquals(1, sizes.size());
        assertEquals(720, sizes.get(0).width);
        assertEquals(1280, sizes.get(0).height);
    }

    @Test
    public void unknownDeviceIsNotSupported() {
        ShadowBuild.setDevice("no-such-device");

        assertFalse(new DefaultCapabilityProfile().isSupported());
        // An unknown device falls back to DefaultCapabilityProfile rather than a configured
        // profile.
        assertTrue(DeviceWhitelist.findDeviceInfo() instanceof DefaultCapabilityProfile);
    }

    @Test
    public void galaxyS3EncoderDependsOnTheBoard() {
        ShadowBuild.setDevice("d2att");
        // BOARD is a static final field, so it is set by reflection; with d2att and this board the
        // profile gives the encoder name and color format 21 asserted below.
        ReflectionHelpers.setStaticField(android.os.Build.class, "BOARD", "MSM8960");

        ConfiguredCapabilityProfile profile = (ConfiguredCapabilityProfile) DeviceWhitelist.findDeviceInfo();
        assertEquals("OMX.qcom.video.encoder.avc", profile.getCodecInfo().encoderName);
        assertEquals(21, profile.getCodecInfo().colorFormat);
    }
}
