package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.a.a.g_2;

/**
 * The value compared is the ordinal of the player's rank, so enum order matters.
 */
class RankRequirement extends TimedCondition {
    protected RankRequirement(CompareOp compareOp, String underlyingValue, g_2 primary, g_2 secondary) {
        super(compareOp, underlyingValue, primary, secondary);
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        return (long) player.getRank().ordinal();
    }
}
