/*
 * On a healing event, releases the unit's karma skill with its scale set to the heal magnitude, so
 * the skill runs at a scale equal to the amount healed.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

public class KarmaRefillSkill extends CritPhaseAbility {
	
	public KarmaRefillSkill() {
		super(UnitKind.DRUID);
	}
	
	@Override
	public void applyHealingEffects(Unit thisEntity, GameEntity other, float magnitude) {
		// The base handler is not called here, and without a karma buff nothing happens.
		CombatSkill skill = ((Building) thisEntity).findBuff(SkillType.KARMA);
		if (skill != null) {
			skill.setScale(magnitude);
			skill.release();
		}
	}
}
