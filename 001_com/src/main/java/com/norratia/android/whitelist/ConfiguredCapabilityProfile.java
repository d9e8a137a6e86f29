/*
 * Answers CapabilityProfile queries from a single CapabilitySettings object and falls back to
 * DefaultCapabilityProfile wherever a setting is unset. A zero stride field counts as unset, so
 * the width, height and chroma methods then return the given value or half of it. A null encoder
 * name or mime type, or a -1 format, gives the parent's codec info, and null dimensions give the
 * parent's size list. The boolean argument chooses between the two stride sets that
 * CapabilityProfileBuilder.build derives.
 */
package com.norratia.android.whitelist;

import android.os.Build;

import com.norratia.android.core.CodecInfo;
import com.norratia.android.core.VideoSize;

import java.util.ArrayList;
import java.util.List;

final class ConfiguredCapabilityProfile extends DefaultCapabilityProfile {
    private CapabilitySettings settings;

    ConfiguredCapabilityProfile(CapabilitySettings settings) {
        this.settings = settings;
    }

    /**
     * This replaces the fixed SDK 18 check. Because the parent's getSupportedSizes calls this
     * method, it switches paths at settings.minSdk.
     */
    @Override
    public final boolean isJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= this.settings.minSdk;
    }

    @Override
    public final String getBoard() {
        return this.settings.board;
    }

    @Override
    public final CodecInfo getCodecInfo() {
        // All three fields are required; if any one is missing the parent is used, and the parent
        // returns null.
        if (this.settings.encoderName == null || this.settings.mimeType == null || this.settings.format == -1) {
            return super.getCodecInfo();
        }
        return new CodecInfo(this.settings.encoderName, this.settings.mimeType, this.settings.format, null);
    }

    @Override
    public final boolean isForceSoftware() {
        return this.settings.forceSoftware;
    }

    @Override
    public final boolean isCompatMode() {
        return this.settings.compatMode;
    }

    @Override
    public final boolean allowsFlip() {
        return this.settings.allowFlip;
    }

    @Override
    public final boolean allowsPlanar() {
        return this.settings.allowPlanar;
    }

    @Override
    public final boolean allowsRotate() {
        return this.settings.allowRotate;
    }

    /**
     * true reads the shorter-side set (strideY) and false the longer-side set (strideY3). For
     * 1080x1920 with mode 7 these give 1088 and 1920.
     */
    @Override
    public final int adjustWidth(boolean isLuma, int width) {
        if (isLuma) {
            if (this.settings.strideY == 0) {
                return width;
            }
            return this.settings.strideY;
        } else if (this.settings.strideY3 == 0) {
            return width;
        } else {
            return this.settings.strideY3;
        }
    }

    @Override
    public final int adjustHeight(boolean isLuma, int height) {
        if (isLuma) {
            if (this.settings.strideY2 == 0) {
                return height;
            }
            return this.settings.strideY2;
        } else if (this.settings.strideY4 == 0) {
            return height;
        } else {
            return this.settings.strideY4;
        }
    }

    /**
     * Returns lumaOffset or chromaOffset from the settings; both stay zero unless build() applied
     * a padding rule.
     */
    @Override
    public final int getStride(boolean isLuma) {
        return isLuma ? this.settings.lumaOffset : this.settings.chromaOffset;
    }

    @Override
    public final int getPadding(boolean isLuma) {
        return isLuma ? this.settings.lumaPadding : this.settings.chromaPadding;
    }

    /**
     * Falls back to half the given width, truncated, so 721 gives 360.
     */
    @Override
    public final int getChromaWidth(boolean isLuma, int width) {
        if (isLuma) {
            if (this.settings.strideUV == 0) {
                return width / 2;
            }
            return this.settings.strideUV;
        } else if (this.settings.strideUV3 == 0) {
            return width / 2;
        } else {
            return this.settings.strideUV3;
        }
    }

    @Override
    public final int getChromaHeight(boolean isLuma, int height) {
        if (isLuma) {
            if (this.settings.strideUV2 == 0) {
                return height / 2;
            }
            return this.settings.strideUV2;
        } else if (this.settings.strideUV4 == 0) {
            return height / 2;
        } else {
            return this.settings.strideUV4;
        }
    }

    @Override
    public final List<VideoSize> getSupportedSizes(VideoSize screenSize) {
        if (this.settings.dimensions != null) {
            List<VideoSize> sizes = new ArrayList<>();
            sizes.add(this.settings.dimensions);
            // Only the configured size is offered, swapped to the screen's orientation with no
            // 16-alignment. The swap is done in place on settings.dimensions itself.
            matchOrientation(screenSize, sizes);
            return sizes;
        }
        return super.getSupportedSizes(screenSize);
    }
}
