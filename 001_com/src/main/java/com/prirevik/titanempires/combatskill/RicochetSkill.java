/*
 * Ricochets a dagger from the original target to the nearest other living, non-wall entity.
 * onReset runs test over the candidates. test records the closest one by edge distance from the
 * original target. A projectile is launched from the target location only if that distance is at
 * most 5.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;

/**
 * Throws a dagger from the original target to the nearest other living target within range.
 */
public class RicochetSkill extends CombatSkill implements PairPredicate {
	
	static final DamageFlags			ricochetRadius	= new DamageFlags(DamageFlags.FLAT).setCanCrit(true);
	
	private GameEntity					bestTarget;
	private float						bestDistance;
	
	/**
	 * Set by the caller; RicochetCallback reads it when the dagger lands.
	 */
	boolean								fromSpecial;
	
	@Override
	protected void getTarget() {
		this.bestTarget = null;
		this.bestDistance = 6.0f;
	}
	
	@Override
	protected boolean update(long millisDelta) {
		return false;
	}
	
	@Override
	public boolean start() {
		// The original target is required, since test measures every distance from it.
		if (target == null) {
			log.warn("Trying to ricochet without an original target!");
			return false;
		}
		
		return true;
	}
	
	@Override
	protected boolean onReset() {
		this.bestTarget = null;
		// The search starts from the largest float, so any finite distance replaces it.
		this.bestDistance = Float.MAX_VALUE;
		
		// test always returns false, so the result is not used; the call serves only to run test
		// over the candidates.
		TargetFinder.collectTargets(owner, this);
		
		if (this.bestDistance > 5. || this.bestTarget == null) {
			return false;
		}
		
		RicochetCallback rbc = new RicochetCallback(this);
		rbc.targetPos = new Vector3().set(bestTarget.getPosition());
		rbc.target = bestTarget;
		// Damage is scale times statX percent: scale 200 with statX 50 gives 100.
		rbc.damage = this.scale * SkillStats.getStatX(skillDef) / 100f;
		
		EffectEntity handle = battle.getListenerQueue().create(battle);
		handle.setEffectType(EffectType.GOBLIN_DAGGER);
		// The dagger starts at the target location, not at the owner.
		handle.setPositionXY(targetLocation.x, targetLocation.y);
		handle.setCallback(rbc);
		handle.addAction(Projectile.createProjectile(handle, rbc.targetPos));
		battle.addProjectile(handle);
		
		return true;
	}
	
	@Override
	public boolean test(GameEntity owner, GameEntity other) {
		if (other == null || other.getHealthValue() <= 0f || (other instanceof ArmyUnit && ((ArmyUnit) other).getBuildingType() == BuildingType.WALL)) {
			return false;
		}
		
		if (target == other) {
			return false;
		}
		
		float dist = CombatUtil.getEdgeDistanceFrom(owner.getBattleState().getGame().getCellSize(), target.getPosition(), other);
		if (dist < this.bestDistance) {
			this.bestTarget = other;
			this.bestDistance = dist;
		}
		
		return false;
	}
	
	@Override
	public float canBeInterrupted() {
		return 0f;
	}
	
	public void setFromSpecial(boolean fromSpecial) {
		this.fromSpecial = fromSpecial;
	}
	
}
