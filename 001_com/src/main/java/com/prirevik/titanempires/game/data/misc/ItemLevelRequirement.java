/*
 * Reports a count read from the player's building for a unit kind: the count of the garrison that
 * Building.findEffect returns for an item type. The unit kind and the item type each come from the
 * requirement when configured. Otherwise they come from the first and second whitespace-separated
 * words of the quest's EXTRA text, read on each call. No building or no matching garrison gives 0.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.UnitKind;

import org.expression.parser.Expression;

class ItemLevelRequirement extends TimedCondition {
    
    /**
     * Both fields are null unless the label had at least two words; each one left null is resolved
     * from the quest on every call.
     */
    private UnitKind unitType;
    private ItemType itemType;
    
    protected ItemLevelRequirement(final CompareOp op, final String key, final UnitKind t, final ItemType s, final Expression min, final Expression max) {
        super(op, key, min, max);
        this.unitType = t;
        this.itemType = s;
    }
    
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        long result = 0L;
        
        Building building;
        if (this.unitType == null) {
            building = null;
            final QuestDefinition def = QuestStats.instance.quests.get(questId);
            if (def != null) {
                // For EXTRA text of two words, "A B", parts[0] is taken as the unit kind and
                // parts[1] as the item type.
                final String[] parts = def.typeName.split("\\s+");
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
            Garrison garrison = null;
            
            if (this.itemType == null) {
                final QuestDefinition def = QuestStats.instance.quests.get(questId);
                if (def != null) {
                    final String[] parts = def.typeName.split("\\s+");
                    // With only one word the item type stays unknown, so no garrison is looked up
                    // and the count is 0.
                    if (parts.length > 1) {
                        final ItemType item = EnumUtil.parseEnum(ItemType.class, parts[1]);
                        if (item != null) {
                            garrison = building.findEffect(item);
                        }
                    }
                }
            } else {
                garrison = building.findEffect(this.itemType);
            }
            
            // The reported value is the garrison's count, not a separate level field.
            result = (garrison == null) ? 0 : garrison.getCount();
        }
        
        return result;
    }
}
