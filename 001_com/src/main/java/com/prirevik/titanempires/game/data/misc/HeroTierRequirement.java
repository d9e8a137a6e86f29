/*
 * Reports the rarity ordinal of the player's building for a unit kind. The kind is found as for
 * hero level: the configured kind, or else the one named by the quest's EXTRA text. QuestStats
 * converts a rarity name in the key to the same ordinal, so the two compare as numbers.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.UnitKind;

import org.expression.parser.Expression;

/**
 * Checks the tier of a certain hero.
 */
class HeroTierRequirement extends TimedCondition {
    
    /**
     * Null when the requirement's label named no UnitKind; the quest's EXTRA text then supplies
     * it.
     */
    private UnitKind unitType;
    
    protected HeroTierRequirement(final CompareOp op, final String key, final UnitKind t, final Expression min, final Expression max) {
        super(op, key, min, max);
        this.unitType = t;
    }
    
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        // The initial 0 is overwritten on both branches below.
        long result = 0L;
        
        Building building;
        if (this.unitType == null) {
            building = null;
            // An unknown questId leaves no building and so yields the COMMON ordinal rather than
            // 0.
            final QuestDefinition def = QuestStats.instance.quests.get(questId);
            if (def != null) {
                final UnitKind unit = EnumUtil.parseEnum(UnitKind.class, def.typeName);
                if (unit != null) {
                    building = player.findCityByKind(unit);
                }
            }
        } else {
            building = player.findCityByKind(this.unitType);
        }
        
        if (building == null) {
        	// A missing building counts as common
        	result = Rarity.COMMON.ordinal();
        } else {
        	result = (long)building.getRarity().ordinal();
        }
        
        return result;
    }
}
