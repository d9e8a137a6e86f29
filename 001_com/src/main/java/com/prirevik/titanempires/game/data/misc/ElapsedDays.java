/*
 * Condition whose measured value is the milliseconds already elapsed in the current server day,
 * from ServerTime.millisIntoDay applied to the current server time. The player and building ID are
 * unused.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.util.ServerTime;
import org.expression.parser.Expression;

class ElapsedDays extends TimedCondition {

    protected ElapsedDays(CompareOp gte, String key, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        return ServerTime.millisIntoDay(ServerTime.currentServerTime());
    }

}
