/*
 * Scarlet combat AI: crit chance is the crit item's percent scaled by the hero multiplier, plus
 * the blooming strike stat when that skill is present. A successful roll with the skill present
 * also releases the skill.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.SkillType;

public class ScarletAbility extends CritPhaseAbility
{
	public ScarletAbility()
	{
		super(UnitKind.SCARLET);
	}
	
	@Override
	public boolean canTarget(Unit attacker, GameEntity defender)
    {
		Building building = (Building)attacker;
		float critChance = 0.0f;
		Garrison garrison = CombatItems.getItem(building, ItemType.CRIT_CHANCE);
		if (garrison != null)
		{
			// Percent to fraction: an item value of 20 adds 0.2.
			critChance += ItemStats.getItemValue(garrison) / 100f;
		}
		
		// Only the item part is multiplied; the skill bonus added below is not. Example: item 20
		// with multiplier 1.5 gives 0.3, and a skill stat of 10 then makes it 0.4.
		critChance *= HeroPowerCalculator.heroMultiplier(building);

        CombatSkill bloomingStrike = building.findBuff(SkillType.BLOOMING_STRIKE);
        boolean crit = false;
        if (bloomingStrike != null)
        {
            // The skill stat is read from the skill's finish tick and likewise divided by 100.
            critChance += SkillStats.getStatX(bloomingStrike.getFinishTick()) / 100f;
            
            crit = building.getCombatCity().getRandom().nextFloat() < critChance;
            
            if (crit)
            {
                // The skill is released only after a successful crit roll.
                bloomingStrike.release();
            }
        }
        else
        {
            // Without the skill the roll uses the scaled item chance alone; with no item the
            // chance is 0 and never succeeds.
            crit = building.getCombatCity().getRandom().nextFloat() < critChance;
        }

        return crit;
    }
}
