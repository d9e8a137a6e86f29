package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.messages.UnitType;

/**
 * Receives a research action together with the research type, the city state and a runnable;
 * non-locking actions pass null for the runnable.
 */
public interface ResearchActionCallback {
    void startAction(ResearchAction researchAction, UnitType extraKind, BattleState battleState, Runnable runnable);
}
