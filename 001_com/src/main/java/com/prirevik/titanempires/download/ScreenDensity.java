/*
 * Screen density classes with their scale factors relative to MDPI's 1.0.
 */
package com.prirevik.titanempires.download;

public enum ScreenDensity {
    MDPI(1.0f), HDPI(1.5f), XHDPI(2.0f);
    
    private final float scale;
    private ScreenDensity(float scale) {
        this.scale = scale;
    }
    
    public float getScale() {
        return scale;
    }
}
