/*
 * Supplies the finish-now price for a research as a UnitSource. The kind is always diamonds, and
 * the level is a diamond cost that ResearchLogic computes from the player data, the city state and
 * the current server time. Because getLevel reads the clock on every call, the value it returns
 * can change from one call to the next.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;

class ResearchSpeedupCost implements UnitSource {
    final ResearchPanel panel;
    final PlayerData playerData;
    final BattleState battleState;

    ResearchSpeedupCost(ResearchPanel researchPanel, PlayerData playerData, BattleState battleState) {
        this.panel = researchPanel;
        this.playerData = playerData;
        this.battleState = battleState;
    }

    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }

    @Override
    public int getLevel() {
        return ResearchLogic.getFinishCostDiamonds(this.playerData, this.battleState, ServerTime.toServerTime(System.currentTimeMillis()));
    }
}
