package com.prirevik.titanempires.flags;

import com.prirevik.uiref.UiReference;

/**
 * Looks up the path of a numbered kingdom flag icon.
 *
 */
public class FlagIconPaths {
    /**
     * Passing a number with no Flag_Icon constant, e.g. 0 or 16, yields "" rather than an
     * exception.
     */
    @UiReference
    public static String getFlagIconPath(int i) {
        return KingdomFlagPaths.getFlagPath("Flag_Icon" + i);
    }
}
