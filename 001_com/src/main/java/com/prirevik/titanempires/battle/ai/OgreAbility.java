/*
 * Ogre combat AI: before damage lands, the clobber skill, if present, is aimed at the defender and
 * released, and a successful release cancels the hit.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.SkillType;

public class OgreAbility extends CritPhaseAbility
{
	public OgreAbility()
	{
		super(UnitKind.OGRE);
	}
	
	@Override
	public float adjustDamage(Unit attacker, GameEntity defender, DamageFlags flags, float inputDamage, boolean successCheck, Vector3 offset)
	{
		CombatSkill clobberSkill = ((Building)attacker).findBuff(SkillType.CLOBBER);
		if (clobberSkill != null)
		{
			clobberSkill.setTarget(defender);
			// A true release result replaces the damage with 0; a false result or a missing skill
			// leaves inputDamage as is.
			if (clobberSkill.release())
			{
				return 0;
			}
		}
		
		return inputDamage;
	}
}
