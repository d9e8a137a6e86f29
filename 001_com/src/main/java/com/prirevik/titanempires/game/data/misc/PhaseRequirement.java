/*
 * Timed condition whose raw primary value is the ordinal of the player's pending action, so values
 * follow that enum's declaration order.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

class PhaseRequirement extends TimedCondition {
    protected PhaseRequirement(CompareOp compareOp, String underlyingValue, Expression primary, Expression secondary) {
        super(compareOp, underlyingValue, primary, secondary);
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        return (long) player.getPendingAction().ordinal();
    }
}
