package com.norratia.android.core;

import android.media.MediaCodecInfo;

/**
 * The video encoder to record with: its name, MIME type and color format, and the device's codec
 * description when it was found on the device rather than configured.
 */
public final class CodecInfo {
    public final String encoderName;
    public final String mimeType;
    public final int colorFormat;
    public final MediaCodecInfo codecInfo;

    public CodecInfo(String encoderName, String mimeType, int colorFormat, MediaCodecInfo codecInfo) {
        this.encoderName = encoderName;
        this.mimeType = mimeType;
        this.colorFormat = colorFormat;
        this.codecInfo = codecInfo;
    }
}
