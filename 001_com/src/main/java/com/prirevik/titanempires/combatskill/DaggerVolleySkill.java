/*
 * Throws two timed volleys of daggers at every living, non-wall entity within range. Casting
 * gathers the targets into a shuffled queue of callbacks. update then throws one dagger per queued
 * callback at 240 ms and again at 810 ms, after which the queue is emptied. Each callback hits its
 * own target, and a target that has died by throw time is dropped from the queue.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;

import java.util.Iterator;

public class DaggerVolleySkill extends CombatSkill implements PairPredicate {
	
	/**
	 * Shared by every dagger callback: ability damage that forces buffs and cannot be reflected.
	 */
	static final DamageFlags		FLAGS	= new DamageFlags(DamageFlags.ABILITY).setForcesBuff(true).setNoReflect(true);
	
	private float					volleyRange;
	private Array<DaggerCallback>	daggerQueue;
	/**
	 * StatY as a fraction, so statY 40 gives 0.4.
	 */
	private float					damageFraction;
	
	private boolean					volleyFired		= false;
	private long					volleyElapsed	= 0;
	
	@Override
	protected void getTarget() {
		// test compares edge distances against the range read here.
		this.volleyRange = SkillStats.getStatX(skillDef);
		this.daggerQueue = new Array<DaggerCallback>(true, 1);
		this.damageFraction = SkillStats.getStatY(skillDef) / 100f;
	}
	
	@Override
	public float getMultiplierFor(GameEntity target) {
		// Returns the same value for every target: an owner max range of 300 with a fraction of
		// 0.4 gives 120.
		return owner.getMaxRange() * damageFraction;
	}
	
	@Override
	protected boolean update(long millisDelta) {
		boolean rotating = false;
		final int count = this.daggerQueue.size;
		if (count > 0) {
			volleyElapsed += millisDelta;
			
			// Time counts only while the queue is non-empty. With 100 ms updates, the first volley
			// leaves on the third tick (300 ms) and the second on the ninth (900 ms). A single
			// update that jumps past 810 throws both volleys at once.
			if (volleyElapsed >= 240 && !volleyFired) {
				// initial volley
				volleyFired = true;
				throwDaggers(count);
			}
			if (volleyElapsed >= 810) {
				// second volley (follow-up daggers)
				throwDaggers(count);
				volleyElapsed = 0;
				volleyFired = false;
				this.daggerQueue.clear();
			} else {
				// True while a volley is still pending; false once the volleys are finished or the
				// skill is idle.
				rotating = true;
			}
		} else {
			volleyElapsed = 0;
			volleyFired = false;
		}
		return rotating;
	}
	
	private void throwDaggers(int count) {
		for (int i = 0; i < count; ++i) {
			// Takes from the end and reinserts at the front, so each callback is thrown once per
			// volley. A dead target is skipped, and that callback is not put back.
			DaggerCallback callback = this.daggerQueue.removeIndex(this.daggerQueue.size - 1);
			if (callback.target.getHealthValue() <= 0) {
				continue;
			}
			
			EffectEntity handle = battle.getListenerQueue().create(battle);
			handle.setEffectType(EffectType.GOBLIN_DAGGER);
			handle.setPosition(owner.getPosition());
			handle.setCallback(callback);
			handle.addAction(Projectile.createProjectile(handle, callback.targetPos));
			battle.addProjectile(handle);
			
			// Return to queue for follow-up
			this.daggerQueue.insert(0, callback);
		}
	}
	
	@Override
	protected boolean onReset() {
		// Casting goes ahead only when owner.processActions(false) returns true; otherwise no
		// targets are collected.
		if (owner.processActions(false)) {
			Array<GameEntity> targets = TargetFinder.collectTargets(this.owner, this);
			Iterator<GameEntity> iterator = targets.iterator();
			try {
				while (iterator.hasNext()) {
					GameEntity target = iterator.next();
					DaggerCallback rbc = new DaggerCallback(this);
					// The position is copied, so the dagger flies to where the target stood at
					// cast time even if the target moves.
					rbc.targetPos = new Vector3().set(target.getPosition());
					rbc.target = target;
					this.daggerQueue.insert(0, rbc);
				}
			} finally {
				IteratorHelper.markFinished(iterator);
			}
			// Fisher–Yates shuffle that makes the throw order random: each index i swaps with an
			// index drawn from 0..i.
			for (int i = this.daggerQueue.size - 1; i > 0; i--) this.daggerQueue.swap(i, random.nextInt(i + 1));
			
			owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY, 1f));
			startSkill();
			
			TargetFinder.releaseTargets(targets);
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean test(GameEntity owner, GameEntity other) {
		if (other == null || other.getHealthValue() <= 0f) {
			return false;
		}
		
		if (other instanceof ArmyUnit && ((ArmyUnit) other).getBuildingType() == BuildingType.WALL) {
			return false;
		}
		
		float dist = CombatUtil.getEdgeDistanceFrom(owner.getBattleState().getGame().getCellSize(), owner.getPosition(), other);
		
		return dist <= volleyRange;
	}
	
	@Override
	public float canBeInterrupted() {
		return SkillStats.getStatX(skillDef);
	}
	
}
