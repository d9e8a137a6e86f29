/*
 * Callback receiving the KingdomRow of the standing row the player selected.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomRow;

public interface StandingSelectListener {

    void onStandingSelected(KingdomRow standing);
}
