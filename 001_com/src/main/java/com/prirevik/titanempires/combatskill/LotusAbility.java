/*
 * Drives one orb of the Lotus ability as an effect entity that follows a phase-dependent target
 * and damages enemies around it. setup takes three pooled vectors and sets the SPAWNING phase;
 * onReset hands the vectors back, so each setup needs exactly one onReset. Every update picks a
 * target point and speed from the phase, deals a damage pulse every 250 ms, then moves toward the
 * target or snaps onto it and acts on arrival. SPAWNING turns into FLYING_LOTUS on arrival, while
 * setPhase and setAnchor move an orb into the DEADLY_BLOSSOM or FATALE_FURY phase, which remove it
 * when their target is reached.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.behavior.ProjectileMath;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.RangeCheck;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Controller for a filler effect entity that controls one of the weapons for the
 * Lotus ability.
 * 
 *
 */
public class LotusAbility extends EntityBehavior<EffectEntity> {
    
    private SkillEffectType phase;
    /**
     * Milliseconds until the next damage pulse; setup starts it at 250.
     */
    private int spawnTimer = 0;
    public Building owner;
    private LotusOrbs source;
    /**
     * Read from stat W in setup and used as the radius of the damage pulse.
     */
    private float damage = 0;
    /**
     * Index passed to source.getOrbAngle to place this orb around the source owner.
     */
    private int slot;
    
    private Vector3 targetPos;
    private Vector3 anchorPos;
    private Vector3 velocity;
    
    /**
     * Milliseconds before another impact effect may be posted; set to 750 after each one.
     */
    private int cooldown = 0;
    
    public LotusAbility() {
        super(null);
    }
    
    /**
     * The three vectors come from ScratchPools here and go back in onReset, so setup must run before
     * update and onReset exactly once per setup.
     */
    public void setup(final Building owner, final LotusOrbs source, int orb) {
        this.slot = orb;
        this.source = source;
        this.phase = SkillEffectType.SPAWNING;
        this.owner = owner;
        this.spawnTimer = 250;
        this.damage = SkillStats.getStatW(source.skillDef);
        targetPos = ScratchPools.obtainVector3();
        anchorPos = ScratchPools.obtainVector3();
        velocity = ScratchPools.obtainVector3();
    }
    
    @Override
    protected void onReset() {
        this.slot = 0;
        this.source = null;
        this.phase = null;
        this.cooldown = 0;
        ScratchPools.freeVector3(anchorPos);
        ScratchPools.freeVector3(targetPos);
        ScratchPools.freeVector3(velocity);
    }
    
    public void setPhase(final SkillEffectType type) {
        phase = type;
        // DEADLY_BLOSSOM and FATALE_FURY start from zero velocity so the orb accelerates from rest
        // toward its new target; velocity must already exist, so setup has to come first.
        switch (phase) {
            case DEADLY_BLOSSOM:
            case FATALE_FURY:
                velocity.set(0, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void update(final long dt) {
        
        if (cooldown > 0) {
            cooldown -= dt;
        }
        
        spawnTimer -= dt;
        
        // Default speed and the extra value passed to ProjectileMath.moveToward; the phases below
        // override them.
        float v = 20;
        float a = -1;
        float mod = 1;
        
        FatalFurySkill furySkill = null;
        DeadlyBlossomSkill blossomSkill = null;
        switch (phase) {
            
            case FLYING_LOTUS:
                // The point (0, returnToPool(), 0) is turned about Z by this orb's angle and moved
                // to the source owner's position, putting each orb on a circle of that radius
                // around the owner.
                targetPos.set(0, source.returnToPool(), 0).rotate(Vector3.Z, source.getOrbAngle(this.slot)).add(source.owner.getPosition());
                break;
            case DEADLY_BLOSSOM:
                v = 10;
                a = 2;
                blossomSkill = (DeadlyBlossomSkill)owner.findBuff(SkillType.DEADLY_BLOSSOMS);
                if (blossomSkill != null) {
                    // Stat Z is a percent, so 150 gives mod 1.5 for the pulse damage below.
                    mod = SkillStats.getStatZ(blossomSkill.skillDef)/100f;
                }
                targetPos.set(anchorPos);
                break;
            case FATALE_FURY:
                v = 7;
                furySkill = (FatalFurySkill)owner.findBuff(SkillType.FATALE_FURY);
                targetPos.set(source.owner.getPosition());
                break;
            case SPAWNING:
                v = 10;
                targetPos.set(0, source.returnToPool(), 0).rotate(Vector3.Z, source.getOrbAngle(this.slot)).add(source.owner.getPosition());
                break;
            default:
                break;
        }
        
        if (spawnTimer <= 0) {
            // Adding 250 instead of resetting keeps the leftover time, so pulses stay on a 250 ms
            // grid even with uneven frame times.
            spawnTimer += 250;
            
            RangeCheck range = RangeCheck.create(entity.getPosition(), damage);
            
            Array<GameEntity> targets = TargetFinder.collectTargets(owner, range, CombatUtil.neighborRuleB);
            
            // A quarter of stat X per pulse at four pulses a second gives stat X per second; with
            // stat X 40 and mod 1.5 each pulse deals 15.
            float damageEach = SkillStats.getStatX(source.skillDef) * mod * 0.25f;
            
            AttackBehavior.dealDamageToAll(owner, targets, DamageFlags.DEFAULT, damageEach);
            
            if (targets.size > 0) {
                // Damage is dealt on every pulse, but the impact effect is posted only when
                // something was in range and at most once per 750 ms.
                if (cooldown <= 0) {
                    cooldown = 750;
                    EventBus.post(EventFactory.createMovement(entity.getPosition(), com.prirevik.titanempires.effects.EffectType.Lotus_Building_Impact));
                }
            }
            
            // Targets and range come from pools and are returned here after the pulse.
            TargetFinder.releaseTargets(targets);
            RangeCheck.release(range);
        }
        
        boolean reached = ProjectileMath.moveToward(entity.getPosition(), targetPos, velocity, 1, v, a, dt);
        
        // This vector is obtained each frame and is not returned to ScratchPools in this method.
        Vector3 path = ScratchPools.obtainVector3();
        
        path.set(targetPos).sub(entity.getPosition());
        
        //Hit in range
        if (reached || (v * (dt / 1000f)) > path.len()) {
            
            entity.setPosition(targetPos);
            
            switch(phase) {

                case DEADLY_BLOSSOM:
                    
                    // Without the DEADLY_BLOSSOMS buff on the owner the orb is only held at the
                    // anchor and neither explodes nor is removed.
                    if (blossomSkill != null) {
                        // Stat Y gives the blast radius and stat X its damage.
                        damageArea(DamageFlags.AREA, SkillStats.getStatY(blossomSkill.skillDef), SkillStats.getStatX(blossomSkill.skillDef));
                        
                        remove(0);
                        EffectType type = EffectType.Lotus_Petal_Explosion_Red;
                        // Orbs whose entity effect type is LOTUS_ORB explode yellow and all others
                        // red.
                        if (entity.getEffectType() == com.prirevik.titanempires.game.entity.EffectType.LOTUS_ORB) {
                            type = EffectType.Lotus_Petal_Explosion_Yellow;
                            
                        }
                        EventBus.post(EventFactory.createMovement(entity.getPosition(), type));
                    }
                    
                    break;
                    
                case FATALE_FURY:
                    
                    furySkill.onOrbHit(entity);
                    remove(0);
                    
                    break;
                    
                case FLYING_LOTUS:
                    
                    // While orbiting, the orb stays at its circle point until the source owner's
                    // health reaches zero, then it tells the source and removes itself.
                    if (source.owner.getHealthValue() <= 0) {
                        source.onDone();
                        remove(0);
                    }
                    
                    break;
                case SPAWNING:
                    
                    phase = SkillEffectType.FLYING_LOTUS;
                    
                    break;
                default:
                    break;
            }
        } else {
            
            // The same vector now holds this update's step, velocity times seconds.
            path.set(velocity).scl(dt / 1000f);
            
            // The pitch of the step, its height against its ground distance, becomes the facing
            // angle in degrees with the sign flipped.
            float angle = (float) Math.atan2(path.z , (float) Math.sqrt(path.x * path.x + path.y * path.y));
            entity.setFacingAngle(-angle * MathUtils.radiansToDegrees);
            
            entity.getPosition().add(path);
            
        }
        
    }
    
    /**
     * Returns the hit count from AttackBehavior.dealDamageToAll; the targets and range are pooled
     * and released before returning.
     */
    private int damageArea(final DamageFlags flag, float radius, float damage) {
        RangeCheck range = RangeCheck.create(entity.getPosition(), radius);
        Array<GameEntity> targets = TargetFinder.collectTargets(owner, range);
        int hit = AttackBehavior.dealDamageToAll(owner, targets, flag, damage);
        TargetFinder.releaseTargets(targets);
        RangeCheck.release(range);
        return hit;
    }
    
    /**
     * Takes the entity out of the battle's projectile list and posts its removal event before the
     * behavior finishes.
     */
    public void remove(final long dt) {
        entity.getBattleState().removeProjectile(entity);
        EventBus.post(EventFactory.createObject(entity));
        finish(dt);
    }
    
    public void setAnchor(Vector3 position) {
        // Copies the position, so the caller may reuse its vector; it needs setup first so that
        // anchorPos exists.
        this.anchorPos.set(position);
    }

}
