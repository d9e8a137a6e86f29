/*
 * Forwards a tag and message unchanged to the libGDX application log.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;

public class DebugLog {
    public static void log(String tag, String msg) {
        Gdx.app.log(tag, msg);
    }
}
