/*
 * Timed condition whose raw primary value is the player's rank level, widened to long for any
 * comparison or Expression object.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class StatRequirement extends TimedCondition {
    protected StatRequirement(CompareOp compareOp, String underlyingValue, Expression primary, Expression secondary) {
        super(compareOp, underlyingValue, primary, secondary);
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        return (long) player.getRankLevel();
    }
}
