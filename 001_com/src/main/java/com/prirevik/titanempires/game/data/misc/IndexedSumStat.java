/*
 * Condition that reads a player's quest state at an index resolved from statIndex and the key.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class IndexedSumStat extends TimedCondition {
    private int statIndex;

    protected IndexedSumStat(CompareOp gte, String key, int statidx, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
        statIndex = statidx;
    }

    @Override
    protected long getPrimaryValue(Player player, int key) {
        int value = resolveValue(statIndex, key);
        // A resolved value of -3 adds the quest states at -2 and -1 instead of reading one index.
        if (value == -3) {
            return player.getQuestState(-2) + player.getQuestState(-1);
        }
        return player.getQuestState(value);
    }

}
