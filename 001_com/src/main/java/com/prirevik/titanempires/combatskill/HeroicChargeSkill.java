/*
 * Captain's charge: onReset, when owner.processActions(false) succeeds, queues the ability
 * animation and activates the skill. Once more than 300 ms of updates have passed, every unit
 * picked by test together with neighborRuleB gets the CAPTAIN_HEROIC_CHARGE buff, and the skill
 * ends. test keeps units within an edge distance of 5 from the owner, which matches the radius of
 * 5.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;

public class HeroicChargeSkill extends CombatSkill implements PairPredicate {

	private long elapsed = 0;
	
	@Override protected void getTarget() {}
	
	@Override
	public boolean update(long deltaMs) {
		elapsed += deltaMs;
		// With 100 ms ticks, elapsed reaches 400 on the fourth update, which applies the buffs;
		// the first three updates only wait.
		if (elapsed > 300) {
			
			Array<GameEntity> nearby = TargetFinder.collectTargetsFor(owner, this, CombatUtil.neighborRuleB);
			for (GameEntity unit : nearby) {
				BuffHelper.applyCombatSkillBuff(owner, unit, BuffType.CAPTAIN_HEROIC_CHARGE, this);
			}
			TargetFinder.releaseTargets(nearby);
			return false;
		} else
			return true;
	}

	@Override
	public long getCooldown(Buff buff) {
		// The buff time in milliseconds is the W stat in seconds: a W of 2.5 gives 2500.
		return (long) (SkillStats.getStatW(skillDef) * 1000);
	}
	
	@Override
	protected boolean onReset() {
		if (owner.processActions(false)) {
			elapsed = 0;
			owner.addPendingAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY, 1));
			startSkill();
			return true;
		} else
			return false;
	}

	@Override
	public boolean test(GameEntity source, GameEntity candidate) {
		return CombatUtil.getEdgeDistanceFrom(battle.getGame().getCellSize(), owner.getPosition(), candidate) <= 5f;
	}

	@Override
	public float canBeInterrupted() {
		return 5f;
	}
}
