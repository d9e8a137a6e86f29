package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.BaseDamage;
import com.prirevik.titanempires.game.targeting.DamageCalculator;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * The HEALER unit's attack, which SplashTargetAbility starts (through EffectFactory.createAttackEffect)
 * on the target it picks; the target carries the HEALER_HEAL buff while the attack lasts. Its static
 * applyDamage, which adds a scaled amount to a target's health, is also used by skills and other behaviors.
 */
public class HealerAttackBehavior<T extends GameEntity> extends EntityBehavior<T> implements ProjectileCallback {
    
    
    protected float damageDealt;
    protected float attackSpeed;
    private GameEntity targetObj;
    private Vector3 targetLoc;
    private EffectType attackType;
    private Vector3 spawnOffset;
    private long cooldownTimer;
    private float attackTimer;
    private int shotsLeft;
    private boolean fired;
    private long  chargeTimer;
    private long hitTimer;
    private boolean done;

    
    /**
     * Fully Initialize
     */
    public HealerAttackBehavior() {
        super(null);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void start() {
        super.start();
        entity.setState(AnimationState.ATTACK);
    }
    
    
    /**
     * Executed when the entity is cleared due to reset()<br/>
     * Use this to zero out all fields
     */
    @Override
    public void onReset() {
        // The heal buff must come off before targetObj is cleared, or it would stay on the old
        // target.
        if (targetObj != null) {
            targetObj.removeEffect(BuffType.HEALER_HEAL);
        }
        // The shot count goes back to 1, while targetLoc and spawnOffset are kept.
        shotsLeft = 1;
        fired = false;
        chargeTimer = 0l;
        hitTimer = 0l;
        targetObj = null;
    }
    
    
    /**
     * Construct a new basic attack start.
     * @param entity The entity preparing to strike
     * @param target  The entity being hit
     * @param shotCount The number of times to launch the basic attack.
     */
    protected void startAttack(T entity, GameEntity target, int shotCount) {
        this.entity = entity;
        
        // Don't allow null targets
        if (target == null && targetLoc == null) {
            // targetLoc is read before it is defaulted, so a target location left from an earlier
            // use passes this check.
            throw new IllegalArgumentException("either targetObj or targetLoc needs to be not null");
        }
        
        // Time until the attack completes
        this.chargeTimer = DamageCalculator.getInstance().attackIntervalMs(entity);
        this.targetObj = target;
        targetLoc = (targetLoc != null) ? targetLoc :  new Vector3();
        this.shotsLeft = shotCount;
        
        // Sets up the parameters for the selected attack variants
        if (entity instanceof Unit) {
            Unit actor = (Unit) entity;
            cooldownTimer = DamageCalculator.getInstance().attackIntervalMs(entity);
            attackSpeed = actor.getSpeedMultiplier();
            cooldownTimer = DamageCalculator.getInstance().attackIntervalMs(entity);
            damageDealt = 0;
            
            attackType = UnitStats.getAttackVariant(actor);
        } else {
            // An entity that is not a Unit gets a hit timer of 0, so the hit happens on the first
            // update.
            attackSpeed = 0;
            damageDealt = 0;
            cooldownTimer = 0;
            attackType = EffectType.NONE;
        }
        
        // Set spawn offsets
        spawnOffset = new Vector3();
        attackTimer = 0;
        
        // Start ticking down the hit timer
        this.hitTimer = this.cooldownTimer;
        this.done = false;
        if (target != null) {
            // The buff is put on the target for the length of the attack. It is removed in finish
            // and in onReset.
            BuffHelper.applyBuff(entity, target, BuffType.HEALER_HEAL, 1, 0, -1);
        }
    }
    
    
    /**
     * Update the attack
     * @param dt The delta time
     */
    @Override
    public void update(long dt) {
        
        // Update the charge timer
        this.chargeTimer -= dt;
        this.hitTimer -= dt;
        
        if (!fired) {
            fired = true;
        }
        
        // Whether the target has died
        boolean targetDead = ((targetObj != null) && (targetObj.getHealthValue() <= 0));
        
        // Add an effect to the attacker based on the remaining charge time
        if (targetDead && (entity instanceof Unit)) {
            // When the target has died, a Unit attacker gets a countdown of 30% of the remaining
            // charge time, rounded.
            entity.addPendingAction(EffectFactory.createCountdownEffect(entity, Math.round(chargeTimer * 0.3f)));
        }
        
        // If the target is dead, finish out the attack
        if (targetDead) {
            // Finish, passing on the overshoot
            finish(-this.chargeTimer);
        } else {    
            
            // Spawn the projectile
            if ((!done) && (hitTimer <= 0)) {
                if (attackType == EffectType.NONE) {
                    onHit(null, null);
                } else {
                    startSkill();
                }
                this.done = true;
                if (this.targetObj != null) {
                    EventBus.post(EventFactory.createPlainA(entity, targetObj));
                } else if (this.targetLoc != null) {
                    EventBus.post(EventFactory.createPlainA(entity, targetLoc));
                }
            }
            
            if (chargeTimer <= 0) {
                // A shotCount of 0 or less never reaches 0 here, so the attack repeats until the
                // target dies.
                if (shotsLeft > 0) {
                    shotsLeft -= 1;
                }
                
                // Repeat the attack recharge if more hits are required and the target is still alive.
                if ((shotsLeft != 0) && (targetObj == null || targetObj.getHealthValue() > 0)) {
                    long interval = DamageCalculator.getInstance().attackIntervalMs(entity);
                    // Intervals are added, not reset, so any overshoot is carried into the next
                    // shot.
                    chargeTimer += interval;
                    hitTimer += interval;
                    this.fired = false;
                    this.done = false;
                } else {
                    finish(-this.chargeTimer);
                }
            }
            faceTarget();
        }
    }
    
    
    /**
     * Turn to face the current target
     */
    private void faceTarget() {
        // The vector comes from a pool and must be freed before returning.
        Vector2 target = ScratchPools.obtainVector2();
        
        // Turn to face the target
        if (targetObj != null) {
            target.set(targetObj.getPosition().x, targetObj.getPosition().y);
        } else {
            target.set(targetLoc.x, targetLoc.y);
        }
        target.sub(entity.getPosition().x, entity.getPosition().y);
        entity.setFacingAngle(target.angle());
        ScratchPools.freeVector2(target);
    }
    
    
    /**
     * Apply the base damage of the entity to the target.
     * @param target The entity receiving the damage
     */
    public static void applyBaseDamage(GameEntity entity, GameEntity target) {
        // Don't apply damage if an entity is missing
        if ((entity != null) && (target != null)) {
            float damage = BaseDamage.baseDamage(entity, target);
            applyDamage(entity, target, damage);
        }
    }
    
    
    /**
     * Apply the given damage, scaled by the damage formula, to the target.
     * @param target The entity receiving the damage
     * @return the applied amount, or 0 if nothing was applied
     */
    public static float applyDamage(GameEntity entity, GameEntity target, float damage) {
        
        // Try to calculate damage to the enemy
        damage = BaseDamage.scaledDamage(entity, target, damage);
        
        float damageDealt = 0;
        
        // Skip positive damage on a target that is already dead
        if ((damage > 0) && ((target.getHealthValue() <= 0))) {
            return 0;
        }
        
        // Health is raised by the scaled amount, so the sign of damage decides whether the target
        // gains or loses health.
        target.setHealth(target.getHealthValue() + damage);
        
        // Apply any buffs from dealing damage
        CombatUtil.applyHealingEffects(entity,  target, damage);
        
        // Track the damage
        damageDealt += damage;
        return damageDealt;
    }
    
    
    /**
     * Apply the base melee attack
     */
    @Override
    public void onHit(EffectEntity source, Vector3 target) {
        applyBaseDamage(entity, targetObj);
    }
    
    
    /**
     * Start the skill
     */
    private void startSkill() {
        spawnProjectile(attackType, targetLoc);
    }
    
    
    /**
     * Launches a projectile
     */
    private void spawnProjectile(EffectType effectType, Vector3 target) {
        if (effectType == EffectType.NONE) {
            return;
        }
        BattleState battleState = entity.getBattleState();
        // Listeners come from the battle state's queue, and this behavior is set as their callback
        // so the hit comes back to onHit.
        EffectEntity listener = battleState.getListenerQueue().create(battleState);
        listener.setCallback(this);
        listener.setEffectType(effectType);
        listener.setPosition(entity.getPosition());
        listener.getPosition().add(this.spawnOffset);
        // A homing type follows targetObj when there is one, otherwise it homes on the point. A
        // type that is not homing flies to targetObj's current position, or to targetLoc without one.
        listener.addAction((targetObj != null) ? (ProjectileStats.isHoming(effectType) ? Projectile.launchAtUnit(listener, targetObj, attackTimer) : Projectile.createProjectile(listener, targetObj.getPosition())) : (ProjectileStats.isHoming(effectType) ? Projectile.launchAtPoint(listener, target, attackTimer) : Projectile.createProjectile(listener, target)));
        battleState.addProjectile(listener);
    }
    
    
    /**
     * Empty - Do nothing
     */
    @Override
    public void onProgress(EffectEntity entity, float done, float total) {}
    
    
    /**
     * Empty - Do nothing
     */
    @Override
    public void onStart() {}
    
    
    /**
     * Empty - Do nothing
     */
    @Override
    public void onDone() {}
    
    
    /**
     * Remove all attack buffs on finish
     */
    @Override
    protected void finish(long delta) {
        super.finish(delta);
        // The buff is removed after the base finish, on every way an attack can end.
        if (targetObj != null) {
            targetObj.removeEffect(BuffType.HEALER_HEAL);
        }
    }

    @Override
    public GameEntity getSource() {
        return entity;
    }
}
