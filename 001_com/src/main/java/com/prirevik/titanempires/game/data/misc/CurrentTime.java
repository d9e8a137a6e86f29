/*
 * Condition whose measured value is the current server time from ServerTime, ignoring the player
 * and building ID. The operator, key and ranges are handed to TimedCondition.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;
import org.expression.parser.Expression;

class CurrentTime extends TimedCondition {

    protected CurrentTime(CompareOp gte, String key, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        return ServerTime.currentServerTime();
    }

}
