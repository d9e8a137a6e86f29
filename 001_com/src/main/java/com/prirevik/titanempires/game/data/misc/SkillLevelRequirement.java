/*
 * Reports the level of one skill on the player's building for a unit kind. Kind and skill type
 * come from the requirement when set, otherwise from the first and second words of the quest's
 * EXTRA text, read on each call. The building's equipment is then scanned for a skill of that
 * type. No building, no resolvable type or no match gives 0.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

import org.expression.parser.Expression;

import java.util.Iterator;

class SkillLevelRequirement extends TimedCondition {
    
    /**
     * Null fields are resolved from the quest on every call, so one instance can report different
     * skills for different quest ids.
     */
    private UnitKind unitType;
    private SkillType skillType;
    
    protected SkillLevelRequirement(final CompareOp op, final String key, final UnitKind t, final SkillType s, final Expression min, final Expression max) {
        super(op, key, min, max);
        this.unitType = t;
        this.skillType = s;
    }
    
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        long result = 0L;
        
        Building building;
        if (this.unitType == null) {
            building = null;
            final QuestDefinition def = QuestStats.instance.quests.get(questId);
            if (def != null) {
                final String[] parts = def.typeName.split("\\s+");
                // split always yields at least one element, so this guard passes even for empty
                // text, whose single empty part is then handed to parseEnum.
                if (parts.length > 0) {
                    UnitKind unit = EnumUtil.parseEnum(UnitKind.class, parts[0]);
                    if (unit != null) {
                        building = player.findCityByKind(unit);
                    }
                }
            }
        } else {
            building = player.findCityByKind(this.unitType);
        }
        
        if (building != null) {
            // The configured skill, when present, takes precedence over the quest's second word.
            SkillType skill = this.skillType;
            if (skill == null) {
                final QuestDefinition def = QuestStats.instance.quests.get(questId);
                if (def != null) {
                    final String[] parts = def.typeName.split("\\s+");
                    if (parts.length > 1) {
                        skill = EnumUtil.parseEnum(SkillType.class, parts[1]);
                    }
                }
            }
            
            if (skill != null) {
                final Iterator<Skill> iterator = building.getEquipment().iterator();
                try {
                    while (iterator.hasNext()) {
                        final Skill s = iterator.next();
                        // Only the first skill of the matching type counts; the scan stops there
                        // and later ones are never read.
                        if (s.type == skill) {
                            result = s.level;
                            break;
                        }
                    }
                } finally {
                    // the iterator is handed back on every exit
                    IteratorHelper.markFinished(iterator);
                }
            }
        }
        
        return result;
    }
}
