package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomFlags;

/** 
 * An object you can use to contain the callback
 */
public interface FlagChangeCallback {
    /**
     * Receives the previewed flag.
     */
    public void onFlagChanged(KingdomFlags pResult);
}
