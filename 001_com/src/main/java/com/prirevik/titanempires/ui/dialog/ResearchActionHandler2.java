package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.messages.ExtraKind;

/**
 * Gets a research action; the runnable is given only for start and finish, and is null otherwise.
 */
public interface ResearchActionHandler2 {
    void startAction(ResearchAction researchAction, ExtraKind extraKind, BattleState battleState, Runnable runnable);
}
