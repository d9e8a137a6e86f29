/*
 * Hooks engineer damage events. After the base handling, it fires the same unit's refuel skill and
 * then its dismantle skill at whatever entity was just damaged.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;

public class EngineerRefuelDismantle extends CritPhaseAbility {
	
	public EngineerRefuelDismantle() {
		super(UnitKind.ENGINEER);
	}
	
	@Override
	public void onDamageDealt(Unit thisEntity, GameEntity other, DamageFlags flags, float magnitude) {
		super.onDamageDealt(thisEntity, other, flags, magnitude);
		
		// Throws ClassCastException if the damaging unit is not a Building. Each skill is
		// optional: a missing buff is skipped without affecting the other.
		Building building = (Building) thisEntity;
		// Release Refuel skill
		CombatSkill skill = building.findBuff(SkillType.REFUEL);
		if (skill != null) {
			skill.setTarget(other);
			skill.release();
		}
		
		// Release Dismantle skill
		skill = building.findBuff(SkillType.DISMANTLE);
		if (skill != null) {
			skill.setTarget(other);
			skill.release();
		}
	}
}
