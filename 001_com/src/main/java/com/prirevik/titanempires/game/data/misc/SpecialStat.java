package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.a.a.g_2;

/**
 * Compares the player's special stat; the building ID is ignored.
 */
class SpecialStat extends TimedCondition {

    protected SpecialStat(CompareOp gte, String key, g_2 range, g_2 levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        return player.getSpecialStat();
    }
}
