/*
 * Area heal run on the casting building: start reads the pulse interval (X) and total duration (Y)
 * in seconds, the radius (W) and the amount per pulse (Z), then posts the cast effect and the
 * first area effect. Each update first checks whether elapsed has passed the duration, and if so
 * calls finish with the overrun and reports the total healed for an achievement. It then advances
 * both timers, reposts the area visual once per effect length, and heals every unit in the radius
 * once per full interval. onReset returns the pooled center.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.HealerAttackBehavior;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.ScratchPools;

/** Area healing behavior for the druid's heal */
public class HolisticHealerSkill extends EntityBehavior<Building> implements PairPredicate {
	private Vector3 center = new Vector3();
	/**
	 * elapsed measures the whole effect, healTimer counts toward the next heal pulse, and
	 * nextPulseTime is when the area visual is next reposted.
	 */
	private long elapsed, healTimer, healInterval, healDuration, nextPulseTime;
	private float healPower, healPercent, totalHealed;
	
	public HolisticHealerSkill() {
		super(null);
	}
	
	public void start(CombatSkill skill, float x, float y) {
		entity = skill.isStarted();
		center = ScratchPools.obtainVector3().set(x, y, 0);
		healInterval = (long) (SkillStats.getStatX(skill.getFinishTick()) * 1000);
		healDuration = (long) (SkillStats.getStatY(skill.getFinishTick()) * 1000);
		healPower = SkillStats.getStatW(skill.getFinishTick());
		healPercent = SkillStats.getStatZ(skill.getFinishTick());
		elapsed = 0;
		healTimer = 0;
		EventBus.post(EventFactory.createTimedItem(entity, EffectType.Druid_Heal_Cast, true));
		EventBus.post(EventFactory.createMovement(center, EffectType.Druid_Heal, true));
		// The first visual is posted in start, so the next repost waits one full effect length.
		nextPulseTime = EffectType.Druid_Heal.getDurationMillis();
	}

	@Override
	public void update(long deltaMs) {
		if (elapsed > healDuration) {
			// This check comes before elapsed advances, so finish fires on the update after the
			// duration is exceeded, with the overrun at that point.
			finish(elapsed - healDuration);
			
			if (MatchRecords.hasPending()) {
				AchievementManager.reportProgress(AchievementType.HOLISTIC_HEALER, (int) totalHealed);
			}
		}
		
		elapsed += deltaMs;
		healTimer += deltaMs;
		
		if (elapsed >= nextPulseTime) {
			EventBus.post(EventFactory.createMovement(center, EffectType.Druid_Heal, true));
			nextPulseTime += EffectType.Druid_Heal.getDurationMillis();
		}
		
		if (healTimer >= healInterval) {
			// Subtracting the interval keeps the leftover time: with an interval of 1000, a timer
			// of 1050 heals and carries 50 forward.
			healTimer -= healInterval;
			Array<GameEntity> targets = TargetFinder.collectTargetsFor(entity, this);
			float hp = 0;
			GameEntity healTarget = null;
			for (GameEntity unit : targets) {
				// The amount returned for each unit adds to both the pulse sum and the running
				// total.
				float newHp = HealerAttackBehavior.applyDamage(entity, unit, healPercent);
				totalHealed += newHp;
				hp += newHp;
				// The healed unit nearest the center becomes the target of the single heal event,
				// which carries the summed amount.
				if (healTarget == null || unit.getPosition().dst(center) < healTarget.getPosition().dst(center))
					healTarget = unit;
			}
			
			if (hp > 0 && healTarget != null) {
				EventBus.post(EventFactory.createAttack(entity, healTarget, hp, false, true));
			}
			
			TargetFinder.releaseTargets(targets);
		}
	}

	@Override
	public boolean test(GameEntity source, GameEntity candidate) {
		// Units count when their edge distance from the center is within the W stat radius.
		return CombatUtil.getEdgeDistanceFrom(source.getCombatCity().getGame().getCellSize(), center, candidate) <= healPower;
	}
	
	@Override
	public void onReset() {
		ScratchPools.freeVector3(center);
		center = null;
		totalHealed = 0;
	}
}
