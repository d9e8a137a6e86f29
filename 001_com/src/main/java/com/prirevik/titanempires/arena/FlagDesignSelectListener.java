/*
 * Callback that receives the flag design the player settled on.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomFlags;

public interface FlagDesignSelectListener {

    void onDesignSelected(KingdomFlags design);
}
