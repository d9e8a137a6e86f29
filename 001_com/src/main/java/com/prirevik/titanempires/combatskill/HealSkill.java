/*
 * Druid heal: start needs a target location and owner.allActionsDone(). onReset, when
 * owner.processActions(false) succeeds, faces the location, queues the cast animation and
 * activates the skill. The radius comes from the W stat.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

/** Implementation of Druid Healing Skill */
public class HealSkill extends CombatSkill {

	private long elapsed = 0;
	
	@Override protected void getTarget() {}

	@Override
	public boolean start() {
		if (locationUnset) {
			log.warn("Tried healing without targetLoc");
			return false;
		} else if (owner.allActionsDone())
			return true;
		else
			return false;
	}
	
	@Override
	protected boolean onReset() {
		if (owner.processActions(false)) {
			elapsed = 0;
			CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
			owner.addPendingAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY, 1f));
			startSkill();
			return true;
		} else
			return false;
	}
	
	@Override
	protected boolean update(long deltaMs) {
		elapsed += deltaMs;
		// elapsed must exceed 100, so with 50 ms ticks the heal beam is queued on the third
		// update, and returning false ends the skill.
		if (elapsed > 100) {
			owner.addPendingAction(EffectFactory.createHealBeam(this, targetLocation.x, targetLocation.y));
			return false;
		} else
			return true;
	}

	@Override
	public float canBeInterrupted() {
		return SkillStats.getStatW(getFinishTick());
	}
}
