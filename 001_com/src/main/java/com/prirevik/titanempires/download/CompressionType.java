/*
 * Compression formats: two texture formats and two audio formats.
 */
package com.prirevik.titanempires.download;

public enum CompressionType {
    ETC, PVRTC, OGG, MP3;
}
