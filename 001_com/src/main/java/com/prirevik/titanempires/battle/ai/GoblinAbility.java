/*
 * Goblin combat AI. On each damage adjustment it fires the ricochet skill, if present, at the
 * defender and the offset location, without changing the damage. Crit rolls add the razors-edge
 * skill stat to the crit item's percent. When the malice skill exists, that skill decides the crit
 * instead of a local roll.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.combatskill.RicochetSkill;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.SkillType;

public class GoblinAbility extends CritPhaseAbility
{
	public GoblinAbility()
	{
		super(UnitKind.GOBLIN);
	}
	
	@Override
	public float adjustDamage(Unit attacker, GameEntity defender, DamageFlags flags, float inputDamage, boolean successCheck, Vector3 offset)
	{
		// The findBuff result is cast to RicochetSkill, so the buff found under RICOCHET must be
		// of that type.
		RicochetSkill ricochetSkill = (RicochetSkill)((Building)attacker).findBuff(SkillType.RICOCHET);
		if (ricochetSkill != null)
		{
			ricochetSkill.setTargetLocation(offset.x, offset.y);
			ricochetSkill.setTarget(defender);
			// Ricochet is scaled by the incoming damage; the damage returned below is left
			// untouched.
			ricochetSkill.setScale(inputDamage);
			ricochetSkill.setFromSpecial(successCheck);
			ricochetSkill.release();
		}
		
		return inputDamage;
	}
	
	@Override
	public boolean canTarget(Unit attacker, GameEntity defender)
    {
		// Unlike the base class, neither the item value nor the skill value is divided by 100
		// when accumulated; the percent chance is scaled only for the random roll.
		Building building = (Building)attacker;
		float critChance = 0.0f;
		Garrison garrison = CombatItems.getItem(building, ItemType.CRIT_CHANCE);
		if (garrison != null)
		{
			critChance += ItemStats.getItemValue(garrison);
		}

		CombatSkill razorsEdge = building.findBuff(SkillType.RAZORS_EDGE);
        if (razorsEdge != null)
        {
            // SkillStats.getStatX is given the skill's finish tick, and its result adds straight
            // to the percent total.
            critChance += SkillStats.getStatX(razorsEdge.getFinishTick());
        }
        
        boolean crit = false;
        CombatSkill malice = building.findBuff(SkillType.MALICE);
        if (malice != null)
        {
        	// When malice exists it receives the accumulated percent and its release result
        	// becomes the crit, so no random roll happens here.
        	malice.setScale(critChance);
        	crit = malice.release();
        }
        else
        {
        	// Example: item 10 plus skill 5 gives 15, rolled as nextFloat() < 0.15.
        	crit = building.getCombatCity().getRandom().nextFloat() < critChance / 100.0f;
        }

        return crit;
    }
}
