/*
 * Condition whose measured value is the player's VIP end time from getVipEndTime; the passed index
 * is ignored.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class TotalCount extends TimedCondition {

    protected TotalCount(CompareOp gte, String key, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int statIndex) {
        return player.getVipEndTime();
    }

}
