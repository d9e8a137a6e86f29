/*
 * Runs an attacker's swings against either a target entity or a fixed location, then applies the
 * resulting damage. startAttack must be called first: it sets range, impact delay, muzzle offset
 * and projectile settings by the kind of attacker, and locks the target. start begins the swing
 * animation. Each update then counts down the cooldown, impact and animation timers, turns homing
 * artillery toward its aim, checks range once per swing, and fires at impact time. A swing either
 * resolves at once through onHit or launches a projectile effect that calls back into this object.
 * The static helpers below apply damage to a list of targets, handling shields, lethal-hit saves,
 * wall stages, damage-over-time and lifesteal, and return the kill count.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.combatskill.AuroraIcyWinds;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.replay.EventScheduler;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.CombatItems;
import com.prirevik.titanempires.game.targeting.DamageCalculator;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;
import java.util.Random;

/**
 * Acts as the ProjectileCallback for every projectile it launches, so hits resolve through onHit
 * with this behavior's target and attacker.
 */
public class AttackBehavior<T extends GameEntity> extends EntityBehavior<T> implements ProjectileCallback {

    /**
     * Sentinel compared by identity: attacks of this type skip projectiles and resolve through
     * onHit at impact time.
     */
    private static final EffectType noneType = EffectType.NONE;

    private EffectType      attackType;
    protected float         minRange, maxRange;
    private Vector3         muzzleOffset;
    /**
     * Delay from the start of a swing until damage lands; it seeds impactTicks.
     */
    private long            attackDelay;

    private GameEntity      target;
    private Vector3         targetLoc;
    /**
     * Time left until the current swing ends; it may go negative by the overrun of the last
     * update, and that overrun carries into the next swing.
     */
    private long            cooldownTicks;
    private long            impactTicks;
    /**
     * Set once the range check and aiming are done for the current swing, so they run only once
     * per swing.
     */
    private boolean         launched;
    /**
     * Guards against firing twice within one swing.
     */
    private boolean         damageDealt;
    /**
     * Only when set, and the attack type is homing, does the attacker turn before launching.
     */
    private boolean         usesProjectile;
    private float           heightOffset;
    private float           projectileSpeed;

    private boolean         canDamage=true;

    // number of times to fire before calling finish
    private int             burstCount;

    /**
     * attackDuration holds the attack animation length captured in beginSwing; animTicks counts it
     * down to decide when to switch to the idle-between-swings state.
     */
    private long            attackDuration, animTicks;
    /**
     * Turning behavior obtained from CombatUtil while the attacker rotates before a homing launch;
     * retained while held and released once it reports finished.
     */
    private TurnToAngleBehavior projectile;

    public AttackBehavior() {
        super( null);
    }


    @Override
    public void onReset() {
        // For attackers that are neither Unit nor ArmyUnit the offset is the shared Vector3.Zero
        // constant, which must not go back into the scratch pool.
        if (muzzleOffset != Vector3.Zero) {
            ScratchPools.freeVector3(muzzleOffset);
        }
        muzzleOffset = null;
        // A fresh behavior fires a single swing unless startAttack or setBurstCount says
        // otherwise.
        burstCount = 1;
        launched = false;
        cooldownTicks = 0;
        impactTicks = 0;
        target = null;
        canDamage = true;

        attackDuration = 0;
        animTicks = 0;
        projectile = null;
    }
    
    @Override
    public GameEntity getTarget(){
    	return this.target;
    }

    /**
     * Must run before start; at least one of targetObj or targetLocation is required, and
     * burstCount is the number of swings (0 or 1 gives one, a negative value keeps swinging until
     * the attack is cancelled).
     */
    protected void startAttack( T combatant, GameEntity targetObj, Vector3 targetLocation, int burstCount) {
        entity = combatant;

        if (targetObj == null && targetLocation == null)
            throw new IllegalArgumentException("either targetObj or targetLoc needs to be not null");

        cooldownTicks = DamageCalculator.getInstance().attackIntervalMs(combatant);

        target = targetObj;
        // A missing location is replaced by a new vector, because aimAtTarget and onHit later
        // write the target's position into it.
        targetLoc = (targetLocation == null) ? new Vector3() : targetLocation;
        this.burstCount = burstCount;
        // Taken from the scratch pool and returned in onReset.
        muzzleOffset = ScratchPools.obtainVector3().set(0, 0, 0); // default
        heightOffset = 0;

        if (entity instanceof Unit) {
            Unit unit = (Unit)combatant;
            UnitKind unitType = unit.getUnitType();
            // The impact delay is capped at the swing interval so damage never lands after the
            // swing ends; for example, a cooldown of 1200 with an interval of 1000 gives a delay
            // of 1000.
            attackDelay = Math.min(DamageCalculator.getInstance().attackCooldown(combatant), cooldownTicks);
            maxRange = unit.getMaxRange();
            minRange = 0.0f;
            if (combatant instanceof Building) {
                attackType = HeroStats.getProjectile(unitType);
            }
            else {
                attackType = UnitStats.getAttackVariant(unit);
            }
            // Offsets are in the attacker's local frame (mostly height on z); launchProjectile
            // rotates them by the facing angle before adding them to the start position.
            switch (unit.getUnitType()) {
            case ARCHER:
                muzzleOffset.set(0.0f, 0.0f, 0.8f);
                break;
            case DRUID:
                muzzleOffset.set(0.0f, 0.0f, 0.5f);
                break;
            case ENGINEER:
                muzzleOffset.set(0.0f, 0.0f, 0.0f);
                break;
            case BOMBER:
                muzzleOffset.set(0.0f, 0.0f, 0.5f);
                break;
            case ACOLYTE:
                muzzleOffset.set(0.0f, 0.0f, 0.8f);
                break;
            default:
                break;
            }
            
            // Units never take the turning path in update, so projectileSpeed has no effect for
            // them there.
            usesProjectile = false;
            projectileSpeed = 9999.0f;
            
            // Records the target's health and starts attack phase 1; advanceWallStage later
            // compares against this health to step the phase. An attack aimed at the unit's own
            // tile is excluded.
            if(targetObj != null && targetObj != unit.getTile()) {
				unit.setPreviousHealth(targetObj.getHealthValue());
				unit.setAttackPhase(1);
			}
        }
        else if (entity instanceof ArmyUnit) {
            BuildingType buildingType = ((ArmyUnit)combatant).getBuildingType();
            attackType = BuildingStats.getSpecialAbility(buildingType);
            minRange = BuildingStats.getAttackBonus(buildingType);
            maxRange = BuildingStats.getRange(buildingType);
            attackDelay = DamageCalculator.getInstance().attackCooldown(combatant);
            // Artillery buildings turn toward the target before firing, using the arc-degrees stat
            // as the turning speed.
            usesProjectile = BuildingStats.isArtillery(buildingType);
            projectileSpeed = BuildingStats.getArcDegrees(buildingType);
            switch (buildingType) {
            case CANNON:
                muzzleOffset.set(1.0f, 0.0f, 0.6f);
                break;
            case ARCHER_TOWER:
                muzzleOffset.set(0.25f, 0.0f, 2.75f);
                break;
            case SKYWARD:
                muzzleOffset.set(0.0f, 0.0f, 2.5f);
                break;
            case FIREBALL_TOWER:
                muzzleOffset.set(0.0f, 0.0f, 3.5f);
                break;
            case MARKSMAN_TOWER:
                muzzleOffset.set(0.0f, 0.0f, 3.5f);
                break;
            default:
                break;
            }
        }
        else {
            // Any other attacker fires with no projectile, no impact delay and unlimited range, so
            // it hits on the first update after the turn check.
            attackType = noneType;
            muzzleOffset = Vector3.Zero;
            attackDelay = 0;
            minRange = 0;
            maxRange = Float.MAX_VALUE;
            usesProjectile = false;
            projectileSpeed = 90;
        }

        // Damage for the first swing lands attackDelay after the attack starts.
        impactTicks = attackDelay;
        damageDealt = false;
        
        if (targetObj != null) {
            // Balanced by decrementLock in finish; every path that ends the attack goes through
            // finish.
            targetObj.incrementLock();
        }
    }

    @Override
    public void start() {
        super.start();
        beginSwing();
    }
    
    /**
     * Also called between burst swings; restarts the attack animation and fits its speed to the
     * swing interval.
     */
    public void beginSwing() {
        entity.setState(AnimationState.ATTACK);
        long coolDown = DamageCalculator.getInstance().attackIntervalMs(entity);
        animTicks = entity.getAnimationLength(AnimationState.ATTACK);
        attackDuration = animTicks;
        // If the interval is longer than the animation, the animation plays at normal speed;
        // otherwise (including when they are equal) the attacker's attack-speed multiplier is
        // applied. For example, an interval of 1000 with a 1200 animation uses the multiplier.
        float mult = (coolDown - attackDuration > 0) ? 1.0f : DamageCalculator.getInstance().attackSpeedMultiplier(entity);
        entity.setSpeedMultiplier(mult);
    }
    
    @Override
    public void update( long delta) {
        // All three timers run even while the attacker is still turning, so a long turn can leave
        // impact already due once launch happens.
        cooldownTicks -= delta;
        impactTicks -= delta;
        animTicks -= delta;

        if(!launched) {
            // handle turning to the point where we can launch
            if (usesProjectile && ProjectileStats.isHoming(attackType)) {
                if (projectile == null) {
                    if (target != null)
                    {
                        projectile = CombatUtil.turnTowardUnit(entity, target, projectileSpeed);
                        // manually remove at the appropriate time
                        if (projectile != null) {
                            projectile.retain();
                        }
                    }
                    else if (targetLoc != null)
                    {
                        projectile = CombatUtil.turnTowardPoint(entity, targetLoc, projectileSpeed);
                        // manually remove at the appropriate time
                        if (projectile != null) {
                            projectile.retain();
                        }
                    }
                }
                if (projectile != null) {
                    // While turning, the update returns early, skipping firing and facing.
                    if (!projectile.isFinished()) {
                        // still turning so return to avoid updating the effects
                        return;
                    }
                    else {
                        // we've completed turning so free the effect
                        projectile.release();
                        projectile = null;
                    }
                }
            }

            // check range and targetability before launching
            boolean inRange = true, valid = true;
            
            // Only entity targets are range-checked; location attacks are always in range.
            if( target != null )
            {
	            float rawDist = CombatUtil.getEdgeDistanceFrom( entity.getBattleState().getGame().getCellSize(), entity.getPosition(), target);
	            // Beyond maxRange is tolerated while still within the target's own radius; for
	            // example, maxRange 3, radius 4 and distance 3.5 stays in range.
	            if( rawDist > maxRange && rawDist > CombatUtil.getRadius(target))
	            	inRange = false;
	            if( rawDist < minRange)
	            	inRange = false;
	            
	            // A target that becomes untargetable for this attacker ends the attack just like
	            // leaving range.
	            valid = !BuffHelper.isUntargetable(entity, target);
            }

            if (!inRange || !valid)
            {
                // The attack ends without firing.
                finish(delta);
                return;
            }

            aimAtTarget();

            // finish aiming, launch the attack
            launched = true;
        }
        
        boolean targetDead = (target != null ? target.getHealthValue() <= 0 : false);
        // Only non-ArmyUnit attackers abandon the swing when the target dies; ArmyUnit attackers
        // keep running their current swing.
        boolean cancelAttack = targetDead && !(entity instanceof ArmyUnit);
        if(targetDead){ // a unit whose target died gets its remaining cooldown shortened
        	// The queued countdown is 30% of the remaining cooldown, rounded; for example, 500
        	// remaining gives 150.
        	if( entity instanceof Unit)
        		entity.addPendingAction( EffectFactory.createCountdownEffect(entity, Math.round(cooldownTicks*0.3f)));
        }
        
        //stalls attacks on dead targets
        if(cancelAttack){
            // should have the 'full' cooldown ticks
            finish(-cooldownTicks);
        }
        else {
            // Fires once per swing, on the first update at which the impact timer has run out.
            if (!damageDealt && impactTicks <= 0) {
            	
            	if( entity instanceof ArmyUnit ){
            		ArmyUnit building = (ArmyUnit) entity;
            		// Each shot by a fortified marksman tower reapplies its countdown buff for the
            		// default duration.
            		if( building.getBuildingType() == BuildingType.MARKSMAN_TOWER && building.isFortified() ){
            			BuffHelper.applyBuff(entity, entity, BuffType.MARKSMAN_FORTIFIED_COUNTDOWN, 1, 0, BuffHelper.DEFAULT_DURATION_MS );
            		}
            	}
            	
                // fire the weapon
                if (attackType == noneType) {
                    onHit(null, null);
                } else {
                    fireAtLocation();
                }
                damageDealt = true;
                if (target != null) {
                    EventBus.post(EventFactory.createPlainA(entity, target));
                }
                else if (targetLoc != null) {
                    EventBus.post(EventFactory.createPlainA(entity, targetLoc));

                }
            }

            // idle between swings while the cooldown runs
            if (animTicks < 0 && cooldownTicks > 0) {
                entity.setState(AnimationState.ATTACK_IDLE);
            }

            // End of a swing. burstCount is only decremented while positive, so 3 gives three
            // swings, 0 ends after this one, and a negative count never reaches 0 and repeats
            // until the target dies or range fails.
            if (cooldownTicks <= 0) {
                onFinish();
                if (burstCount > 0) {
                    burstCount--;
                }
                if (burstCount == 0 || (target != null && target.getHealthValue() <= 0)) {
                    // should have the 'full' cooldown ticks
                    finish(-cooldownTicks);
                } else {
                    // Adding the interval keeps the overrun: a cooldown of -30 with an interval of
                    // 1000 becomes 970.
                    long interval = DamageCalculator.getInstance().attackIntervalMs(entity);
                    cooldownTicks += interval;
                    animTicks = attackDuration - delta;
                    // Schedules the next impact attackCooldown after the overrun-adjusted swing
                    // start, capped at the swing end; for example, interval 1000, cooldown 400 and
                    // cooldownTicks 970 give min(970 - 600, 970) = 370.
                    impactTicks = Math.min(cooldownTicks - (interval - DamageCalculator.getInstance().attackCooldown(entity)),
                            cooldownTicks);
                    // Clearing these flags makes the next update repeat the range check, aiming
                    // and firing for the new swing.
                    launched = false;
                    damageDealt = false;
                    beginSwing();
                }
            }

            // Facing is refreshed on every update after launch, so the attacker tracks a moving
            // target during the swing.
            if (target != null) {
                faceTarget(entity, target);
            }
            else {
                faceLocation(entity, targetLoc);
            }
        }
    }

    @Override
    protected void finish(long delta) {
        super.finish(delta);
        if (target != null) {
            target.decrementLock();
        }
		if (entity != null) {
			entity.removeEffect(BuffType.STACKING_DAMAGE);
			entity.setState(AnimationState.IDLE);
		}
	}

    public static void faceTarget(GameEntity attacker, GameEntity victim) {
        faceLocation(attacker, victim.getPosition());
    }
    
    /**
     * Sets the facing angle in the ground plane only; Vector2.angle gives degrees from the x axis,
     * and the pooled vector is freed afterwards.
     */
    public static void faceLocation(GameEntity attacker, Vector3 loc) {
        Vector2 vec2 = ScratchPools.obtainVector2();
        vec2.set(loc.x, loc.y).sub(attacker.getPosition().x, attacker.getPosition().y);
        attacker.setFacingAngle(vec2.angle());
        ScratchPools.freeVector2(vec2);
    }
    
    public GameEntity getCurrentTarget() {
    	return target;
	}

    private void launchProjectile(EffectType effectType, Vector3 aimPoint) {
        // A no-projectile type launches nothing.
        if (effectType == noneType)
            return;

        switch (effectType) {
        // Druid magic becomes the karma variant while the karma buff is present, and the buff is
        // kept; ice magic becomes icy winds, and that buff is consumed by this shot.
        case DRUID_MAGIC:
            if (entity.getEffect(BuffType.DRUID_KARMA) != null)
                effectType = EffectType.DRUID_KARMA;
            break;
        case ICE_MAGIC:
            if (entity.getEffect(BuffType.AURORA_ICY_WINDS) != null) {
                effectType = EffectType.ICY_WINDS;
                entity.removeEffect(BuffType.AURORA_ICY_WINDS);
            }
            break;
        default:
            break;
        }

        BattleState state = entity.getBattleState();
        // The effect entity reports back to this behavior through the callback, so its hit is
        // resolved by onHit here.
        EffectEntity effectEntity = state.getListenerQueue().create( state);

        // setup the projectile params (e.g. caller, caster, etc)
        effectEntity.setCallback( this);
        effectEntity.setEffectType(effectType);
        effectEntity.setPosition(entity.getPosition());

        // setup the projectile behavior
        Projectile proj = null;

        Vector3 loc = effectEntity.getPosition();
        // The muzzle offset is rotated about the vertical axis by the attacker's facing, so a
        // cannon's forward offset follows the direction it faces.
        Vector3 muzzleAdjustedPos = ScratchPools.obtainVector3().set(muzzleOffset).rotate(Vector3.Z, entity.getFacingAngle());
        loc.add(muzzleAdjustedPos);
        ScratchPools.freeVector3(muzzleAdjustedPos);
        if (target != null)
        {
            if (ProjectileStats.isHoming(effectType))
            {
                // aim at a random point in a box around the building's center
                if(target instanceof ArmyUnit){
                    City city = target.getCombatCity();
                    float toMaxRad2 = city.getGame().getCellSize() * CombatUtil.getRadius(target) / 2;
                    Random rand = city.getRandom();
                	Vector3 offsetTarget = ScratchPools.obtainVector3().set(target.getPosition());
                	offsetTarget.add( rand.nextFloat() * toMaxRad2 - toMaxRad2 / 2, rand.nextFloat() * toMaxRad2 - toMaxRad2 / 2, 0 );
                	proj = Projectile.launchAtPoint( effectEntity, offsetTarget, heightOffset);
                	ScratchPools.freeVector3(offsetTarget);
                }

                // All other homing targets follow the target entity itself.
                if (proj == null)
                    proj = Projectile.launchAtUnit( effectEntity, target, heightOffset);
            }
            else
                proj = Projectile.createProjectile( effectEntity, aimPoint);
        }
        else if (ProjectileStats.isHoming(effectType)) {
            proj = Projectile.launchAtPoint(effectEntity, aimPoint, heightOffset);
        }
        else {
            proj = Projectile.createProjectile( effectEntity, aimPoint);
        }

        effectEntity.addAction(proj);
        state.addProjectile(effectEntity);

        EventBus.post(EventFactory.createPosition(entity, effectEntity, aimPoint));
    }

    private void fireAtLocation() {
        launchProjectile(attackType, targetLoc);
    }

    /**
     * Non-homing shots take a snapshot of the target position plus heightOffset at launch time;
     * homing shots leave targetLoc unchanged because the projectile follows the target.
     */
    private void aimAtTarget() {
        if ((attackType == noneType) || (target == null)) {
            return;
        }
        if (!ProjectileStats.isHoming(attackType)) {
            targetLoc.set(target.getPosition());
            targetLoc.z += heightOffset;
        }
    }

    private void onFinish() {
    }

    @Override
    public void onHit(EffectEntity projectileEffect, Vector3 targetLoc) {
        // Direct and homing hits land wherever the target is now, so the splash center moves with
        // it.
        if (target != null && (attackType == noneType || ProjectileStats.isHoming(attackType))) {
            this.targetLoc.set(target.getPosition());
        }
        if (this.targetLoc == null) {
            // we lost our target
            return;
        }
        // special case, check for if we have an AOE
        float scale = entity.getBattleState().getGame().getCellSize();
        // A positive splash radius makes the hit an area attack around targetLoc; zero or less hits
        // only the single target.
        final float aoe = entity.getSpeed() * scale;
        if (entity instanceof Unit) {
            Unit unit = (Unit)entity;
            // Some unit types replace the normal hit with a special effect and return before any
            // direct damage.
            switch (unit.getUnitType()) {
            case HAMMERSMITH: {
                // Skips the normal hit only on the hits where the shockwave actually fires.
                if (trySmashShockwave()) {
                    return;
                }
                break;
            }
            case ICE_DRAGON:
            	// The ice dragon deals no direct damage here; every hit becomes a frost-wave
            	// effect at targetLoc.
            	fireIceBreath();
            	return;
            default:
                break;
            }
        }
        if (aoe <= 0) {
            // The targetLoc passed to hitTarget is the callback argument, which is null for
            // attacks without a projectile.
            if (target != null && !rollDodge(target)) {
                hitTarget( projectileEffect, target, targetLoc);
            }
        }
        else {
            // This effectively defines an IMPACT radius. Things outside of it won't be hit.
            Array<GameEntity> targets = TargetFinder.collectTargets(entity, TargetFinder.relationFilter);
            // now process all targets
            Iterator<GameEntity> iterator = targets.iterator();
            // Collects candidates with the relation filter, then hits each one whose edge distance
            // from the splash center, multiplied by the cell size, is within the cell-scaled
            // splash radius.
            while (iterator.hasNext()) {
                try {
                    GameEntity t = iterator.next();
	                float rawDist = CombatUtil.getEdgeDistanceFrom( scale, this.targetLoc, t);
	                rawDist *= scale;
	                if( rawDist <= aoe ){
	                    hitTarget(projectileEffect, t, targetLoc);
	                }
                } catch (Throwable error) {
                	// The iterator is marked finished on the error path as well, before the error
                	// is rethrown.
                	IteratorHelper.markFinished( iterator );
                	throw error;
                }
            }
            IteratorHelper.markFinished( iterator );
            // now release
            TargetFinder.releaseTargets(targets);
        }
    }
    private void fireIceBreath(){
    	// The effect is returned to its pool right after it is created.
    	FrostWaveBehavior fwb = EffectFactory.createFlashEffect( entity, targetLoc);
    	fwb.returnToPool();
    }

    /**
     * Returns true when the shockwave fires. The cooldown buff is set to 2 stacks after each
     * shockwave, and each later hit spends one stack. Starting without the buff, hits go:
     * shockwave, normal (2 to 1), normal (1 to 0), shockwave. The attack's target must be non-null
     * for the shockwave to be placed.
     */
    private boolean trySmashShockwave() {
        boolean canTrigger = true;
        Buff cooldown = entity.getEffect(BuffType.SHOCKWAVE_COOLDOWN);
        if (cooldown != null && cooldown.getStacks() > 0) {
            cooldown.setStacks(cooldown.getStacks() - 1);
            canTrigger = false;
        } else {
            ShockwaveBehavior shockwave = EffectFactory.createHealEffect((Unit)entity, target.getPosition());
            shockwave.returnToPool();

            // Reset the cool down
            if (cooldown == null) {
                // The first shockwave creates the cooldown buff with no time limit; its stacks are
                // set just below.
                BuffHelper.applyBuff(entity, entity, BuffType.SHOCKWAVE_COOLDOWN, 1, 0, -1);
                cooldown = entity.getEffect(BuffType.SHOCKWAVE_COOLDOWN);
            }
            cooldown.setStacks(2);
        }
        return canTrigger;
    }

    private void hitTarget(EffectEntity projectileEffect, GameEntity target, Vector3 targetLoc) {
        DamageFlags flags = getDamageFlags(projectileEffect);
        // The attacker's max range value is passed as the damage scale.
        float damageScale = entity.getMaxRange();
        if(canDamage)
            dealDamageAt(entity, target, targetLoc, flags, damageScale);

        // Checks the attack's own target rather than the entity just hit, so with splash a frog
        // target reacts once for each entity hit; its hopping end time is five seconds of
        // wall-clock time from now.
        if( this.target instanceof CritterEntity )
        {
            CritterEntity critTarget = (CritterEntity)this.target;
            if( critTarget.getKind() == CritterType.FROG ) 
            {
                critTarget.setHopping(true);
                critTarget.addAction(EffectFactory.createBeamEffectSingle(critTarget, AnimationState.CHEER, 1f) );
                critTarget.setEndTime( System.currentTimeMillis()+5000);
            }
        }
    }

    /**
     * Icy-winds projectiles use that skill's flag set; every other hit, including those without a
     * projectile, uses the ability flags.
     */
    private DamageFlags getDamageFlags(EffectEntity projectileEffect) {

        if (projectileEffect != null) {
            switch (projectileEffect.getEffectType()) {
            case ICY_WINDS: {
                return AuroraIcyWinds.windConfig;
            }
            default:
                break;
            }
        }
        return DamageFlags.ABILITY;
    }

    public static boolean rollDodge(GameEntity target) {
        // only applies if the dodge chance is positive
        final float dodge = 0.0f;
        if (dodge > 0.0f) {
            float currentRoll = target.getBattleState().getRandom().nextFloat();
            // all in decimal form
            if (currentRoll < dodge) {
                showDodgeEffect(target);
                return true;
            }
        }
        return false;
    }

    /**
     * Posts a timed dodge effect event for the target.
     */
    public static void showDodgeEffect(GameEntity target) {
        EventBus.post(EventFactory.createTimedItem(target, com.prirevik.titanempires.effects.EffectType.Effect_Dodge));
    }

    /**
     * Returns true only when the hit kills the target, because applyDamage reports kills rather
     * than damage.
     */
    public static boolean dealDamage(GameEntity combatant, GameEntity target, DamageFlags flags, float damageScale) {
        return dealDamageAt(combatant, target, null, flags, damageScale);
    }

    private static boolean dealDamageAt(GameEntity attacker, GameEntity target, Vector3 targetLoc, DamageFlags flags,
            float damageScale) {
        boolean dealtDamage = false;
        // A target already at zero health or less is skipped, and false is returned.
        if (target.getHealthValue() <= 0) {
            return dealtDamage;
        }

        // The single target is wrapped in a pooled array so it takes the same path as multi-target
        // damage; the array is freed right after.
        Array<GameEntity> hit = ScratchPools.obtainEntityArray();
        hit.add(target);

        if (applyDamage(attacker, hit, targetLoc, flags, damageScale) > 0) {
            dealtDamage = true;
        }
        ScratchPools.freeEntityArray(hit);

        return dealtDamage;
    }

    public static int dealDamageToAll(GameEntity attacker, Array<GameEntity> targets, DamageFlags flags, float damageScale) {
        return applyDamage(attacker, targets, null, flags, damageScale);
    }

    /**
     * Returns the number of targets brought to zero health or less. damageArray stays
     * index-aligned with targets (0 for targets already dead) and records damage before shield and
     * lethal-hit reductions, then goes to CombatUtil.applyDamageToAll.
     */
    public static int applyDamage(GameEntity attacker, Array<GameEntity> targets, Vector3 targetLoc, DamageFlags flags,
            float damageScale) {
        FloatArray damageArray = ScratchPools.obtainFloatArray();
        float floatingDamage = 0f;
        float damage = 0;

        int killCount = 0;

        // get the original damage
        for (int i = 0; i < targets.size; ++i) {
            GameEntity target = targets.get(i);
            if (target.getHealthValue() <= 0) {
                damageArray.insert(i, 0f);
                continue;
            }

            // Spell damage from a Building first applies its stacking-damage item to the target.
            if (flags.getSpell() && attacker instanceof Building) {
                CombatItems.applyStackingDamage((Building)attacker, target);
            }

            boolean doCrit = false;
            // Armor-piercing flags make the hit a crit whenever the attacker can target the
            // victim.
            if (flags.getArmorPiercing() && CombatUtil.canTarget(attacker, target)) {
                doCrit = true;
            }

            damage = DamageCalculator.getInstance().calculateDamage(attacker, target, flags, damageScale, doCrit);
            if (flags.getSpell()) {
                damage = CombatUtil.computeDamage(attacker, target, flags, damage, doCrit, targetLoc);
            }
            // stash our floating damage
            damageArray.insert(i, damage);
            // The lifesteal total also uses damage before shield and lethal-hit reductions.
            floatingDamage += damage;
            
            if (FlagSettings.getInstance().logEnabled)
                BattleTraceLog.info(String.format("TICK %d: Entity %s attacked Target %s for %.0f damage", EventScheduler.getCurrentTurn(), attacker, target, damage));

            // a rook shield consumes a stack for each point of damage it blocks
            Buff shieldCount = target.getEffect(BuffType.ROOK_SHIELD);
	        if( shieldCount != null ){
	            // Consumes ceil(damage) stacks, limited to the stacks held, and subtracts the
	            // stacks consumed. Damage 7.4 with 5 stacks leaves 2.4 and removes the shield;
	            // damage 3.2 with 10 stacks consumes 4, leaves 6, and drives damage to -0.8, so no
	            // health change follows.
	            int consumedStacks = Math.min((int)Math.ceil(damage), shieldCount.getStacks());
	            if( consumedStacks > 0 ){
	                damage -= consumedStacks;
	                int remainingStacks = shieldCount.getStacks() - consumedStacks;
	                if( remainingStacks > 0 ){
		                shieldCount.setStacks( remainingStacks );
	                }else{
	                	target.removeEffect(BuffType.ROOK_SHIELD);
	                }
	            }
	        }

            // handle killing blow
            if (damage > 0) {
                // A lethal hit on a target with checkmate ready is cancelled: health is set to 1,
                // the damage becomes 0, and the skill is released.
                if (damage >= target.getHealthValue()) {
                    // a ready checkmate keeps the target alive once
                    CombatSkillBuff buff = target.getTypedEffect(BuffType.ROOK_CHECKMATE_READY);
                    if (buff != null) {
                        damage = 0;
                        target.setHealth(1);
                        buff.getSkill().release();
                    }
                }
                target.setHealth(target.getHealthValue() - damage);
                if (target.getHealthValue() <= 0) {
                    killCount++;
                    EventBus.post(EventFactory.createAttacker(target, attacker));
                }
                // Only spell hits by a Unit on a wall advance that unit's wall-attack phase.
                if (flags.getSpell() && attacker instanceof Unit && target instanceof ArmyUnit
                        && ((ArmyUnit)target).getBuildingType() == BuildingType.WALL) {
                    Unit attackingUnit = (Unit)attacker;
                    advanceWallStage(attackingUnit, target);
                }
                // Crits post a speed event; other hits post an attack event only when the
                // no-reflect flag is set, and otherwise post none here.
                if (doCrit) {
                    EventBus.post(EventFactory.createSpeed(attacker, target, damage));
                }
                else if (flags.getNoReflect()) {
                    EventBus.post(EventFactory.createAttack(attacker, target, damage, doCrit, false));
                }

                if (attacker instanceof Building) {
                    applyCastingDot((Building)attacker, target, flags);
                }
            }
        }

        if (attacker instanceof Building) {
            // Runs once per call on the summed damage of all targets, after the loop.
            applyLifesteal((Building)attacker, flags, floatingDamage);
        }

        // now cascade the effect including the health changes
        CombatUtil.applyDamageToAll(targets, attacker, flags, damageArray);
        ScratchPools.freeFloatArray(damageArray);

        return killCount;
    }

    private static void applyCastingDot(Building attacker, GameEntity target, DamageFlags flags) {
        // Only direct hits from an attacker carrying the casting-dot item apply the debuff. An
        // existing debuff weaker than this item level's time-scaled value is replaced; an equal or
        // stronger one is kept.
        if( flags.getDirect()){
            // determine atacker's dot
            Garrison item = CombatItems.getItem(attacker, ItemType.CASTING_DOT);
            if (item != null) {
                Buff buff = target.getEffect(BuffType.CASTING_DOT);
                if (buff != null && BuffHelper.getBuffValue(buff) < BuffHelper.scaleByTime(CombatItems.SHORT_DELAY_MS, BuffType.CASTING_DOT .getCastingDotValue(item.getLevel()))) {
                    buff = null;
                }
                if (buff == null) {
                    BuffHelper.applyBuff(attacker, target, BuffType.CASTING_DOT, item.getLevel(), 0, CombatItems.SHORT_DELAY_MS);
                }
            }
        }
    }

    /**
     * Phases step up on each wall hit that has lowered health since the recorded health. The start
     * phase is 1, so hits go 1 to 2 to 3, then reset to 0 and climb again.
     */
    private static void advanceWallStage(Unit attackingUnit, GameEntity target) {
        // advance the wall stage while the wall has lost health since the recorded health
		if( attackingUnit.getPreviousHealth() - target.getHealthValue() > 0 ){
			if (attackingUnit.getAttackPhase() == 3) {
				// Reset the attack timer and phase so they constantly go at the
				// wall over and over.
				attackingUnit.setAttackTimer((int)Math.floor( target.getHealthValue()/(attackingUnit.getPreviousHealth() - target.getHealthValue())) * 3 * 1000.0f / attackingUnit.getTimestamp() * DamageCalculator.getInstance().attackSpeedMultiplier(attackingUnit));
				// The drop is measured from this health from now on, so it accumulates across
				// phases until the next reset.
				attackingUnit.setPreviousHealth(target.getHealthValue());
				attackingUnit.setAttackPhase(0);
			}
			else {
				attackingUnit.setAttackPhase( attackingUnit.getAttackPhase() + 1 );
			}
		}
    }

    /**
     * Heals the attacker by a share of the damage dealt, at least 1.
     */
    private static void applyLifesteal(Building attacker, DamageFlags flags, float damage) {

        // Applies only when the flags allow crits. Heal = item value / 100 * damage, at least 1:
        // value 10 with damage 250 heals 25, while damage 5 gives 0.5, raised to 1.
        if (flags.getCanCrit()) {
            Garrison item = CombatItems.getItem(attacker, ItemType.LIFESTEAL);
            if (item != null) {
                float heal = Math.max(1, ItemStats.getItemValue(item) / 100.0f * damage);

                //  apply heal
                HealerAttackBehavior.applyDamage(attacker, attacker, heal);
            }
        }
    }

    @Override
    public GameEntity getSource()
    {
        // Reports the attacker as the source of projectiles this behavior launches.
        return entity;
    }

    @Override
    public void onStart()
    {
        // Projectile callback hook: releases this behavior when its projectile starts; onDone
        // retains it again.
        release();
    }

    @Override
    public void onDone()
    {
        retain();
    }

    @Override
    public void onProgress( EffectEntity e, float progress, float speedChange)
    {
    }

	/**
	 * Overrides the remaining swing count mid-attack. The check at swing end decrements a positive
	 * count first, so 1 ends after the current swing, 0 also ends it, and a negative value repeats
	 * swings.
	 */
	public void setBurstCount(int burstCount) {
		this.burstCount = burstCount;		
	}
}
