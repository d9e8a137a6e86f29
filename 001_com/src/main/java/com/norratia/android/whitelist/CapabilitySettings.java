package com.norratia.android.whitelist;

import com.norratia.android.core.VideoSize;

/**
 * The encoder settings of one device, as CapabilityProfileBuilder built them. A zero stride means
 * no override, and a format of -1 means the codec is not set.
 */
public final class CapabilitySettings {
    VideoSize dimensions;
    String board;
    String encoderName;
    String mimeType;
    int format;
    boolean forceSoftware;
    boolean compatMode;
    int lumaPadding;
    int chromaPadding;
    int lumaOffset;
    int chromaOffset;
    int strideY;
    int strideY2;
    int strideUV;
    int strideUV2;
    int strideY3;
    int strideY4;
    int strideUV3;
    int strideUV4;
    boolean allowFlip;
    boolean allowPlanar;
    boolean allowRotate;
    int minSdk;
    int bitrateFactor;
    boolean flushEnabled;
    boolean vsyncEnabled;
    boolean audioEnabled;
    String audioEncoderName;
    boolean surfaceInput;
    boolean forceLowResolution;
    int maxDuration;

    CapabilitySettings() {
    }
}
