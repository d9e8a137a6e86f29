package com.norratia.android;

import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Look of the SDK's screens.
 */
public final class ShareStatus {
    private ShareStatus() {
    }

    /**
     * Makes one of Typeface's default faces (the name of its static field, as "SANS_SERIF") the
     * font in the app's assets with this file name; when that fails the default face stays.
     */
    public static void setDefaultFont(String typefaceField, String fontAsset) {
        try {
            Typeface font = Typeface.createFromAsset(NorratiaUtils.getContext().getAssets(), fontAsset);
            Field field = Typeface.class.getDeclaredField(typefaceField);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            NorratiaLog.warn("Font " + fontAsset + " not set: " + e);
        }
    }
}
