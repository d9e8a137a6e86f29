/*
 * Receives the research type a player selected together with the battle state it belongs to.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.messages.UnitType;

public interface ResearchSelectedCallback {
    void onResearchSelected(UnitType type, BattleState context);
}
