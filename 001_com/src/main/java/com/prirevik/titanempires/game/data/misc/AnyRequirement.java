/*
 * Combines the inherited levels requirements with OR: isSatisfied returns true as soon as one of
 * them passes for the given player and type, and the primary and secondary values are always zero.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.game.entity.Player;
import org.expression.parser.Expression;

import java.util.List;

class AnyRequirement extends LetteredConditions {

    public AnyRequirement(List<QuestRequirement> reqs, Expression buildingIDRange, Expression levelRange) {
        super(reqs, buildingIDRange, levelRange);
    }

    @Override
    public boolean isSatisfied(Player player, int type) {
        for (QuestRequirement req : levels) {
            if (req.isSatisfied(player, type)) {
                return true;
            }
        }

        // An empty list counts as satisfied; a non-empty list only reaches this line after every
        // requirement has failed, so it returns false.
        return levels.isEmpty();
    }

    @Override
    public long getPrimaryValue(Player player, int type) {
        return 0;
    }

    @Override
    public long getSecondaryValue(Player player, int type) {
        return 0;
    }
}
