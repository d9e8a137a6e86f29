/*
 * Condition measuring the highest player count among the player's worlds. It starts from 0, so a
 * player with no worlds yields 0, and the building ID is ignored.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.Iterator;

class MaxUnitLevel extends TimedCondition {

    protected MaxUnitLevel(CompareOp gte, String key, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        int highestCount = 0;
        Iterator<? extends BattleState> iter = player.getWorlds().iterator();
        try {
            while (iter.hasNext()) {
                highestCount = Math.max(highestCount, iter.next().getPlayerCount());
            }
        } finally {
            // Runs in finally so the iterator is marked finished even when reading a world throws.
            IteratorHelper.markFinished(iter);
        }
        return highestCount;
    }

}
