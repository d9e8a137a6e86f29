/*
 * Condition whose measured value is the player's log count from getLogCount; the building ID is
 * ignored.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class SpecialStat extends TimedCondition {

    protected SpecialStat(CompareOp gte, String key, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        return player.getLogCount();
    }
}
