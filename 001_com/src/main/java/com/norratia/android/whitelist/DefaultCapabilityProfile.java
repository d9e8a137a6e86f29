/*
 * Supplies the baseline capability answers: widths and heights pass through unchanged, chroma
 * planes are half size, there is no padding or codec, every transform is allowed, and SDK checks
 * use fixed levels. getSupportedSizes builds candidate sizes from the screen size or from
 * camcorder profiles, turns each to the screen's orientation, and rounds both sides down to
 * multiples of 16. isSupported runs its SDK and whitelist checks once and keeps the result in
 * instance fields.
 */
package com.norratia.android.whitelist;

import android.media.CamcorderProfile;
import android.os.Build;

import com.norratia.android.NorratiaLog;
import com.norratia.android.core.CodecInfo;
import com.norratia.android.core.VideoSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class DefaultCapabilityProfile extends CapabilityProfile {
    /**
     * checked limits isSupported to computing on its first call; supported and unsupportedReason
     * hold that result afterwards.
     */
    private boolean checked;
    private boolean supported;
    private String unsupportedReason;

    DefaultCapabilityProfile() {
    }

    /**
     * Not final, so a subclass can change the level that getSupportedSizes branches on.
     */
    public boolean isJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= 18;
    }

    @Override
    public boolean allowsFlip() {
        return true;
    }

    @Override
    public boolean allowsPlanar() {
        return true;
    }

    @Override
    public boolean allowsRotate() {
        return true;
    }

    @Override
    public boolean isForceSoftware() {
        return false;
    }

    @Override
    public boolean isCompatMode() {
        return false;
    }

    @Override
    public int adjustWidth(boolean isLuma, int width) {
        return width;
    }

    @Override
    public int adjustHeight(boolean isLuma, int height) {
        return height;
    }

    @Override
    public int getStride(boolean isLuma) {
        return 0;
    }

    @Override
    public int getPadding(boolean isLuma) {
        return 0;
    }

    @Override
    public int getChromaWidth(boolean isLuma, int width) {
        return width / 2;
    }

    @Override
    public int getChromaHeight(boolean isLuma, int height) {
        return height / 2;
    }

    @Override
    public String getBoard() {
        return null;
    }

    @Override
    public CodecInfo getCodecInfo() {
        return null;
    }

    @Override
    public final boolean isJellyBeanMr1() {
        return Build.VERSION.SDK_INT >= 17;
    }

    @Override
    public final boolean isIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= 14;
    }

    @Override
    public final boolean isApi16Supported() {
        return Build.VERSION.SDK_INT >= 16;
    }

    @Override
    public List<VideoSize> getSupportedSizes(VideoSize screenSize) {
        List<VideoSize> sizes = new ArrayList<>();
        // At this level the list is the screen size and half of it. For example, 1080x1920 gives
        // 1080x1920 and 540x960, which alignment turns into 528x960. A null screen returns an
        // empty list before orientation and alignment run.
        if (isJellyBeanMr2()) {
            if (screenSize == null) {
                return sizes;
            }
            sizes.add(new VideoSize(screenSize.width, screenSize.height));
            sizes.add(new VideoSize(screenSize.width / 2, screenSize.height / 2));
        } else {
            if (screenSize != null) {
                // 768x1280 is added first only for screens above 860000 pixels with a long/short
                // ratio strictly between 1.5 and 1.83. For example, 1080x1920 (2073600 pixels,
                // ratio about 1.78) qualifies, while 480x800 (384000 pixels) does not.
                int shortDimension = screenSize.width > screenSize.height ? screenSize.height : screenSize.width;
                int longDimension = screenSize.width > screenSize.height ? screenSize.width : screenSize.height;
                float aspectRatio = ((float) longDimension) / shortDimension;
                int totalPixels = screenSize.width * screenSize.height;
                if (totalPixels > 860000 && aspectRatio > 1.5 && aspectRatio < 1.83) {
                    sizes.add(new VideoSize(768, 1280));
                }
            }
            // A null from CamcorderProfile.get(1) selects a fixed list: screen size, 720x1280,
            // half the screen size, then 480x640. The screen-based entries are skipped when
            // screenSize is null.
            if (CamcorderProfile.get(1) == null) {
                if (screenSize != null) {
                    sizes.add(new VideoSize(screenSize.width, screenSize.height));
                }
                sizes.add(new VideoSize(720, 1280));
                if (screenSize != null) {
                    sizes.add(new VideoSize(screenSize.width / 2, screenSize.height / 2));
                }
                sizes.add(new VideoSize(480, 640));
            } else {
                // Otherwise adds the frame size of each available profile, checked in the order 5,
                // 4, 1, 0; duplicate sizes are kept.
                if (CamcorderProfile.hasProfile(5)) {
                    CamcorderProfile largestAvailableProfile = CamcorderProfile.get(5);
                    sizes.add(new VideoSize(largestAvailableProfile.videoFrameWidth, largestAvailableProfile.videoFrameHeight));
                }
                if (CamcorderProfile.hasProfile(4)) {
                    CamcorderProfile largestAvailableProfile = CamcorderProfile.get(4);
                    sizes.add(new VideoSize(largestAvailableProfile.videoFrameWidth, largestAvailableProfile.videoFrameHeight));
                }
                if (CamcorderProfile.hasProfile(1)) {
                    CamcorderProfile largestAvailableProfile = CamcorderProfile.get(1);
                    sizes.add(new VideoSize(largestAvailableProfile.videoFrameWidth, largestAvailableProfile.videoFrameHeight));
                }
                if (CamcorderProfile.hasProfile(0)) {
                    CamcorderProfile largestAvailableProfile = CamcorderProfile.get(0);
                    sizes.add(new VideoSize(largestAvailableProfile.videoFrameWidth, largestAvailableProfile.videoFrameHeight));
                }
            }
        }
        // Orientation is matched before alignment, and both change the VideoSize objects in place.
        matchOrientation(screenSize, sizes);
        alignDimensions(sizes);
        return sizes;
    }

    /**
     * Swaps width and height of each size whose portrait-ness differs from the screen's. A square
     * screen counts as landscape, so 1280x720 stays as it is and 720x1280 becomes 1280x720. A null
     * screen leaves the list untouched.
     */
    static void matchOrientation(VideoSize screenSize, List<VideoSize> sizes) {
        if (screenSize == null) {
            return;
        }
        boolean screenIsPortrait = screenSize.height > screenSize.width;
        for (VideoSize size : sizes) {
            if ((size.height > size.width) != screenIsPortrait) {
                int tmp = size.height;
                size.height = size.width;
                size.width = tmp;
            }
        }
    }

    private void setUnsupportedReason(String reason) {
        this.unsupportedReason = reason;
        this.supported = false;
    }

    /**
     * & -16 clears the low four bits, rounding down: 540 becomes 528, and any side below 16
     * becomes 0.
     */
    private static void alignDimensions(List<VideoSize> sizes) {
        for (VideoSize size : sizes) {
            size.width &= -16;
            size.height &= -16;
        }
    }

    private static boolean hasApi16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    @Override
    public final boolean isSupported() {
        // supported starts true and each failed check clears it. When several checks fail, the
        // last reason set wins; for example, below SDK 16 on a whitelisted device, the whitelist
        // message replaces the SDK message.
        if (!this.checked) {
            this.supported = true;
            if (!hasApi16()) {
                setUnsupportedReason("Android SDK version 16 required.");
            }
            // Locale.ENGLISH keeps the lowercasing independent of the device locale; the device
            // name is used as reported.
            String board = Build.BOARD.toLowerCase(Locale.ENGLISH);
            String device = Build.DEVICE;
            if (DeviceWhitelist.isWhitelisted()) {
                if (hasApi16()) {
                    NorratiaLog.info("Testing on board: " + board);
                } else {
                    setUnsupportedReason("All boards whitelisted, Acme recording still disabled, because Android version incompatable.");
                }
            } else {
                setUnsupportedReason("Device not whitelisted: board = " + board + " device = " + device);
            }
            this.checked = true;
        }
        return this.supported;
    }
}
