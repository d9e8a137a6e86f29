package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.a.a.g_2;

/**
 * The value compared is the player's current stat value; the quest id is ignored.
 */
class StatRequirement extends TimedCondition {
    protected StatRequirement(CompareOp compareOp, String underlyingValue, g_2 primary, g_2 secondary) {
        super(compareOp, underlyingValue, primary, secondary);
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        return (long) player.getStatValue();
    }
}
