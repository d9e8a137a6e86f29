/*
 * Orc combat AI: after the base phase-item handling, spell damage dealt releases the fury slash
 * and frenzy skills, each only when the unit has it.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.SkillType;

public class OrcAbility extends CritPhaseAbility
{
	public OrcAbility()
	{
		super(UnitKind.ORC);
	}
	
	@Override
    public void onDamageDealt(Unit attacker, GameEntity defender, DamageFlags flags, float inputDamage)
	{
		// Base handling runs first, so any phase buffs on the defender are applied before either
		// skill fires.
		super.onDamageDealt(attacker, defender, flags, inputDamage);
		Building building = (Building)attacker;
		if (flags.getSpell())
		{
			CombatSkill furySlash = building.findBuff(SkillType.FURY_SLASH);
			if (furySlash != null)
			{
				furySlash.release();
			}
			
			// Frenzy does not depend on fury slash; both can fire from one spell hit.
			CombatSkill frenzy = building.findBuff(SkillType.FRENZY);
			if (frenzy != null)
			{
				frenzy.release();
			}
		}
	}
}
