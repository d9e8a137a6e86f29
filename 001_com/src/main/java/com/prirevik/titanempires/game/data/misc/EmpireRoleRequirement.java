/*
 * Reports the player's empire role as a number, its enum ordinal, for the inherited TimedCondition
 * comparison.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;

import org.expression.parser.Expression;

class EmpireRoleRequirement extends TimedCondition {
    
    protected EmpireRoleRequirement(final CompareOp op, final String key, final Expression min, final Expression max) {
        super(op, key, min, max);
    }
    
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        // QuestStats rewrites a role name in the key to an ordinal string, so keys naming roles
        // compare as numbers.
        return player.getPlayerRole().ordinal();
    }
}
