/*
 * Rook combat AI: on engaging a unit, it aims the king's gambit skill, if present, at that unit
 * and releases it.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.SkillType;

public class RookAbility extends CritPhaseAbility
{
	public RookAbility()
	{
		super(UnitKind.ROOK);
	}
	
	@Override
	public void onEngagedUnit(Unit attacker, Unit defender)
	{
		// Replaces the engage callback outright without calling super.
		CombatSkill kingsGambit = ((Building)attacker).findBuff(SkillType.KINGS_GAMBIT);
		if (kingsGambit != null)
		{
			kingsGambit.setTarget(defender);
			kingsGambit.release();
		}
	}
}
