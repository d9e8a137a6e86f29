/*
 * Declares the questions an encoder capability profile answers: SDK level checks, codec choice,
 * whether flip, planar and rotate are allowed, per-plane size, stride and padding values, and
 * candidate video sizes for a screen. DefaultCapabilityProfile gives fixed answers, and
 * ConfiguredCapabilityProfile replaces them with values from CapabilitySettings.
 */
package com.norratia.android.whitelist;

import com.norratia.android.core.CodecInfo;
import com.norratia.android.core.VideoSize;

import java.util.List;

public abstract class CapabilityProfile {
    public abstract CodecInfo getCodecInfo();
    public abstract boolean isSupported();
    public abstract boolean isApi16Supported();
    public abstract boolean isIceCreamSandwich();
    public abstract boolean isJellyBeanMr1();
    public abstract boolean allowsFlip();
    public abstract boolean allowsPlanar();
    public abstract boolean allowsRotate();
    public abstract boolean isForceSoftware();
    public abstract boolean isCompatMode();
    /**
     * The boolean picks one of two stored layouts in ConfiguredCapabilityProfile, and
     * DefaultCapabilityProfile ignores it.
     */
    public abstract int adjustWidth(boolean isLuma, int width);
    public abstract int adjustHeight(boolean isLuma, int height);
    public abstract int getStride(boolean isLuma);
    public abstract int getPadding(boolean isLuma);
    public abstract int getChromaWidth(boolean isLuma, int width);
    public abstract int getChromaHeight(boolean isLuma, int height);
    public abstract String getBoard();
    public abstract List<VideoSize> getSupportedSizes(VideoSize screenSize);
}
