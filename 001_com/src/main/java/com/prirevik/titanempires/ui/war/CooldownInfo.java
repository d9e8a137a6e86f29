/*
 * Adapts the remaining war-attack cooldown to the UnitSource interface for the finish-cooldown
 * cost button. The kind is always DIAMONDS, and the level is read again from WarLogic on each
 * call.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.logic.WarLogic;
import com.prirevik.titanempires.messages.ResourceType;

class CooldownInfo implements UnitSource {
    final CityWarPanel panel;

    CooldownInfo(CityWarPanel cityWarPanel) {
        this.panel = cityWarPanel;
    }

    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }

    @Override
    public int getLevel() {
        return WarLogic.getCooldownRemaining();
    }
}
