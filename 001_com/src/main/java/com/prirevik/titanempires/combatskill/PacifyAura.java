/*
 * Timed zone behavior placed at a point by a pacify skill. start stores the point in a pooled
 * vector and reads the duration (stat Y, in seconds) and the range (stat Z) from the source skill.
 * update then pulses every two seconds until the duration is spent. Each pulse applies a
 * DRUID_PACIFISM buff, credited to the source skill, to every buffable entity whose edge lies
 * within range of the centre, then posts a cast event on the entity and a pacify event at the
 * centre. onReset returns the vector to ScratchPools and drops its references.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

public class PacifyAura extends EntityBehavior<Building> implements PairPredicate {

	private CombatSkill source;
	private long elapsedTime;
	private long pulseTimer;
	private long durationMs;
	private float range;
	private Vector3 center = new Vector3();

	public PacifyAura() {
		super(null);
	}
	
	public void start(CombatSkill source, float x, float y) {
		this.source = source;
		this.entity = source.isStarted();
		this.center = ScratchPools.obtainVector3().set(x, y, 0);
        
        // Stat Y is in seconds, so 6.5 becomes 6500 ms.
        this.durationMs = (long)(SkillStats.getStatY(source.getFinishTick()) * 1000.0f);
        this.range = SkillStats.getStatZ(source.getFinishTick());
        this.elapsedTime = 0;
        // Starting the timer at 2000 makes the first update pulse at once.
        this.pulseTimer = 2000L;
	}
	
	@Override
	public void update(long dt) {
	    
        // The check uses the elapsed time before this step is added, and finish receives the
        // overshoot past the duration.
        if (elapsedTime > durationMs) {
            // Remove now
            finish(elapsedTime - durationMs);
        }
        elapsedTime += dt;
        pulseTimer += dt;
        if (pulseTimer >= 2000) {
            pulseTimer -= 2000;
            
            Array<GameEntity> targets = TargetFinder.collectTargets(entity, this);
            Iterator<GameEntity> iterator = targets.iterator();
            try {
                while (iterator.hasNext()) {
                    GameEntity target = iterator.next();
                    if (BuffHelper.isBuffable(target)) {
                        BuffHelper.applyCombatSkillBuff(entity, target, BuffType.DRUID_PACIFISM, source);
                    }
                }
            } finally {
                IteratorHelper.markFinished(iterator);
            }
            TargetFinder.releaseTargets(targets);
            EventBus.post(EventFactory.createTimedItem(entity, EffectType.Druid_Heal_Cast, -1));
            EventBus.post(EventFactory.createMovement(center, EffectType.Druid_Pacify, true));
        }
	}
	
	@Override
	public boolean test(GameEntity input1, GameEntity input2) {
		// Measures from the fixed centre rather than from either entity; input1 only supplies the
		// cell size.
		return CombatUtil.getEdgeDistanceFrom(input1.getBattleState().getGame().getCellSize(), center, input2) <= range;
	}
	
	@Override
	public void onReset() {
		ScratchPools.freeVector3(center);
		center = null;
		source = null;
	}
}
