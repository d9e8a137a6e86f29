/*
 * Condition that reads a player's item time at an index resolved from statIndex and the key.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class IndexedMaxStat extends TimedCondition {
    private int statIndex;

    protected IndexedMaxStat(CompareOp gte, String key, int statidx, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
        statIndex = statidx;
    }

    @Override
    protected long getPrimaryValue(Player player, int key) {
        int value = resolveValue(statIndex, key);
        // A resolved value of -3 takes the larger of the item times at -2 and -1, not a single
        // index.
        if (value == -3) {
            return Math.max(player.getItemTime(-2), player.getItemTime(-1));
        }
        return player.getItemTime(value);
    }
}
