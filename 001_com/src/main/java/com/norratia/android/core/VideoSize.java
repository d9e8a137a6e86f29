package com.norratia.android.core;

/**
 * A video frame size in pixels; profiles turn and align sizes in place.
 */
public final class VideoSize {
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
