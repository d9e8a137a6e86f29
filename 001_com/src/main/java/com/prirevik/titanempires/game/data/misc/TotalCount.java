package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.a.a.g_2;

/**
 * Returns the player's total count; the index argument is ignored.
 */
class TotalCount extends TimedCondition {

    protected TotalCount(CompareOp gte, String key, g_2 range, g_2 levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int statIndex) {
        return player.getTotalCount();
    }

}
