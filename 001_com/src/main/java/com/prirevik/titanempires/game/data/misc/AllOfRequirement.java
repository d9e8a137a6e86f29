/*
 * Requirement that holds only when every listed condition holds for the same player and quest id.
 * The conditions are checked in list order, and the check stops at the first one that fails, so an
 * empty list counts as satisfied.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.List;

class AllOfRequirement extends LetteredConditions {
    public AllOfRequirement(List<QuestRequirement> conditions, Expression primary, Expression secondary) {
        super(conditions, primary, secondary);
    }

    @Override
    public boolean isSatisfied(Player player, int questId) {
        for (QuestRequirement q : this.levels) {
            if (!q.isSatisfied(player, questId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both raw values are fixed at 0 for this kind of requirement.
     */
    @Override
    public long getPrimaryValue(Player player, int questId) {
        return 0;
    }

    @Override
    public long getSecondaryValue(Player player, int questId) {
        return 0;
    }
}
