/*
 * Collects encoder settings through chained setters and turns them into a CapabilitySettings in
 * build(). Most setters store their argument and return the builder. When a padding rule is set,
 * build() first derives plane strides, paddings and offsets from the dimensions, then copies every
 * field into a new settings object. It derives two stride sets: one uses the shorter side as the
 * row width and the other uses the longer side, so the result does not depend on whether width or
 * height is larger.
 */
package com.norratia.android.whitelist;

import com.norratia.android.NorratiaLog;
import com.norratia.android.core.VideoSize;

public final class CapabilityProfileBuilder {
    private String label;
    private String board;
    private String encoderName;
    private String mimeType;
    /**
     * A value of -1 marks the format as unset, and ConfiguredCapabilityProfile then falls back to
     * the parent's codec info.
     */
    private int format;
    private boolean forceSoftware;
    private boolean compatMode;
    private int lumaPadding;
    private int chromaPadding;
    private int lumaOffset;
    private int chromaOffset;
    private boolean allowFlip;
    private boolean allowPlanar;
    private boolean allowRotate;
    private VideoSize dimensions;
    private int version = 2;
    private int minSdk;
    private double bitsPerPixel;
    private int strideY;
    private int strideY2;
    private int strideUV;
    private int strideUV2;
    private int strideY3;
    private int strideY4;
    private int strideUV3;
    private int strideUV4;
    /**
     * This bit mask is read only in build(). Zero or a negative value skips the whole derivation.
     */
    private int paddingMode;
    private int bitrateFactor;
    private boolean flushEnabled = true;
    private boolean vsyncEnabled = true;
    private boolean audioEnabled = true;
    private String audioEncoderName;
    private boolean surfaceInput;
    private boolean forceLowResolution;
    private int maxDuration;

    public CapabilityProfileBuilder() {
        board = null;
        format = -1;
        forceSoftware = false;
        compatMode = false;
        allowFlip = true;
        allowPlanar = true;
        allowRotate = true;
        paddingMode = 0;
        lumaPadding = 0;
        chromaPadding = 0;
        lumaOffset = 0;
        chromaOffset = 0;
        strideY = 0;
        strideY2 = 0;
        strideUV = 0;
        strideUV2 = 0;
        strideY3 = 0;
        strideY4 = 0;
        strideUV3 = 0;
        strideUV4 = 0;
        // This is the same level DefaultCapabilityProfile checks against.
        // ConfiguredCapabilityProfile compares SDK_INT with this value instead.
        minSdk = 18;
        bitsPerPixel = 0.02666666667;
    }

    /**
     * The derived values are written into this builder's own fields before they are copied.
     * Calling build() again after changing dimensions or paddingMode recomputes them. With no
     * padding rule, those fields keep whatever they last held, which is zero unless an earlier
     * build() set them.
     */
    public final CapabilitySettings build() {
        if (paddingMode > 0) {
            // A padding rule without dimensions only logs a warning, and all stride, padding and
            // offset fields are copied as they stand.
            if (dimensions == null) {
                NorratiaLog.warn("You must include dimensions when using a codec padding rule! Ignoring padding rule.");
            } else {
                // Odd sizes only log a warning. The halving below truncates, so with bit 4 clear a
                // shorter side of 721 gives strideUV 360.
                if (dimensions.height % 2 + dimensions.width % 2 > 0) {
                    NorratiaLog.warn("Video dimensions should be even! Current dimensions: " + dimensions.width + "x" + dimensions.height);
                }
                // The sides are ordered so that the first set always uses the shorter side as the
                // row width. Example, 1080x1920 with mode 7: strideY = 1095 & -16 = 1088 and
                // lumaHeight = 1920. Then 1088*1920 = 2088960 is already a multiple of 2048, so
                // lumaPadding = 2088960 - 2073600 = 15360.
                int smaller = dimensions.height < dimensions.width ? dimensions.height : dimensions.width;
                int larger = dimensions.height > dimensions.width ? dimensions.height : dimensions.width;
                // paddingMode bits: 4 aligns strides to 16, 1 aligns plane heights to 16, 2 aligns plane sizes to 2048
                strideY = (paddingMode & 4) > 0 ? (smaller + 15) & -16 : smaller;
                // strideY2 gets the same value as strideY, and
                // ConfiguredCapabilityProfile.adjustHeight returns it for the true branch.
                strideY2 = strideY;
                // Chroma strides are half the luma stride, using integer division.
                strideUV = strideY / 2;
                strideUV2 = strideY / 2;
                int lumaHeight = (paddingMode & 1) > 0 ? (larger + 15) & -16 : larger;
                int lumaPixels = strideY * lumaHeight;
                // Rounds the whole plane up to a multiple of 2048 pixels; -2048 clears the low 11
                // bits.
                if ((paddingMode & 2) > 0) {
                    lumaPixels = (lumaPixels + 2047) & -2048;
                }
                lumaPadding = lumaPixels - (smaller * larger);
                // The padded half-plane area minus the unpadded one. For 1080x1920 with mode 7:
                // 1920*544/2 - 540*1920/2 = 522240 - 518400 = 3840.
                lumaOffset = ((lumaHeight * strideUV) / 2) - (((smaller / 2) * larger) / 2);
                // The second set swaps roles: the longer side becomes the row width and the
                // shorter side the height, aligned by the same bits.
                int rotatedWidth = (paddingMode & 4) > 0 ? (larger + 15) & -16 : larger;
                strideY3 = rotatedWidth;
                strideY4 = rotatedWidth;
                strideUV3 = rotatedWidth / 2;
                strideUV4 = rotatedWidth / 2;
                int rotatedHeight = (paddingMode & 1) > 0 ? (smaller + 15) & -16 : smaller;
                int rotatedPixels = strideY3 * rotatedHeight;
                if ((paddingMode & 2) > 0) {
                    rotatedPixels = (rotatedPixels + 2047) & -2048;
                }
                // Uses the same unpadded area as the luma case. For 1080x1920 with mode 7,
                // 1920*1088 = 2088960, which gives chromaPadding 15360 and chromaOffset 3840.
                chromaPadding = rotatedPixels - (smaller * larger);
                chromaOffset = ((rotatedHeight * strideUV3) / 2) - ((smaller * (larger / 2)) / 2);
            }
        }
        // Each call returns a new CapabilitySettings. dimensions is assigned by reference, so
        // later changes to that VideoSize object show up in the settings.
        CapabilitySettings settings = new CapabilitySettings();
        String label = this.label;
        settings.dimensions = dimensions;
        settings.board = board;
        settings.encoderName = encoderName;
        settings.mimeType = mimeType;
        settings.format = format;
        settings.forceSoftware = forceSoftware;
        settings.compatMode = compatMode;
        settings.lumaPadding = lumaPadding;
        settings.chromaPadding = chromaPadding;
        settings.lumaOffset = lumaOffset;
        settings.chromaOffset = chromaOffset;
        settings.strideY = strideY;
        settings.strideY2 = strideY2;
        settings.strideUV = strideUV;
        settings.strideUV2 = strideUV2;
        settings.strideY3 = strideY3;
        settings.strideY4 = strideY4;
        settings.strideUV3 = strideUV3;
        settings.strideUV4 = strideUV4;
        settings.allowFlip = allowFlip;
        settings.allowPlanar = allowPlanar;
        settings.allowRotate = allowRotate;
        int version = this.version;
        settings.minSdk = minSdk;
        settings.bitrateFactor = bitrateFactor;
        settings.flushEnabled = flushEnabled;
        settings.vsyncEnabled = vsyncEnabled;
        settings.audioEnabled = audioEnabled;
        settings.audioEncoderName = audioEncoderName;
        settings.surfaceInput = surfaceInput;
        settings.forceLowResolution = forceLowResolution;
        settings.maxDuration = maxDuration;
        double bitsPerPixel = this.bitsPerPixel;
        return settings;
    }

    public final CapabilityProfileBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public final CapabilityProfileBuilder setEncoderName(String encoderName) {
        this.encoderName = encoderName;
        return this;
    }

    public final CapabilityProfileBuilder setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public final CapabilityProfileBuilder setFormat(int format) {
        this.format = format;
        return this;
    }

    public final CapabilityProfileBuilder setDimensions(VideoSize dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public final CapabilityProfileBuilder setBoard(String board) {
        this.board = board;
        return this;
    }

    public final CapabilityProfileBuilder enableForceSoftware(boolean enable) {
        forceSoftware = true;
        return this;
    }

    public final CapabilityProfileBuilder enableCompatMode(boolean enable) {
        compatMode = true;
        return this;
    }

    public final CapabilityProfileBuilder disableFlip(boolean disable) {
        allowFlip = false;
        return this;
    }

    public final CapabilityProfileBuilder disablePlanar(boolean disable) {
        allowPlanar = false;
        return this;
    }

    public final CapabilityProfileBuilder disableRotate(boolean disable) {
        allowRotate = false;
        return this;
    }

    public final CapabilityProfileBuilder setPaddingMode(int paddingMode) {
        this.paddingMode = paddingMode;
        return this;
    }

    public final CapabilityProfileBuilder setBitrateFactor(int bitrateFactor) {
        this.bitrateFactor = bitrateFactor;
        return this;
    }

    public final CapabilityProfileBuilder setFlushEnabled(boolean enabled) {
        flushEnabled = enabled;
        return this;
    }

    public final CapabilityProfileBuilder setVsyncEnabled(boolean enabled) {
        vsyncEnabled = enabled;
        return this;
    }

    public final CapabilityProfileBuilder setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        return this;
    }

    public final CapabilityProfileBuilder setAudioEncoderName(String audioEncoderName) {
        this.audioEncoderName = audioEncoderName;
        return this;
    }

    public final CapabilityProfileBuilder setSurfaceInput(boolean surfaceInput) {
        this.surfaceInput = surfaceInput;
        return this;
    }

    public final CapabilityProfileBuilder setForceLowResolution(boolean forceLowResolution) {
        this.forceLowResolution = forceLowResolution;
        return this;
    }

    public final CapabilityProfileBuilder setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    /**
     * Setting minSdk to Integer.MAX_VALUE makes ConfiguredCapabilityProfile.isJellyBeanMr2 false
     * on any real SDK. The parent's getSupportedSizes then takes its older-SDK path whenever no
     * dimensions are set.
     */
    public final CapabilityProfileBuilder disableSdkGate(int sdkVersion) {
        minSdk = Integer.MAX_VALUE;
        return this;
    }
}
