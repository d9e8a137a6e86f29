/*
 * Drives a chain bolt of icy wind. getTarget() only calls tryPulse(), which may buff the owner.
 * onReset() rolls the chance again and, on success, scans candidates through test() for the one
 * nearest the current target, takes an IcyWindsBolt from the pool and launches it. The fields
 * nearestTarget, nearestDistance, excluded, target and targetLocation are shared with
 * IcyWindsBolt, which rewrites them between hops to search for the next victim and then hands
 * itself back through freeBolt().
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.behavior.Projectile;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.targeting.AttackMode;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.messages.BuildingType;

public class AuroraIcyWinds extends AuroraSkill implements PairPredicate {

    public static final DamageFlags windConfig = new DamageFlags(DamageFlags.ABILITY).setMode(AttackMode.AURORA);

    /**
     * Flags for each bolt hit: criticals allowed and armour ignored.
     */
    public static final DamageFlags windHitConfig = new DamageFlags(DamageFlags.DEFAULT).setCanCrit(true).setArmorPiercing(true)
            .setMode(AttackMode.AURORA);

    /**
     * Entities already hit, set by IcyWindsBolt only during a hop search and reset to null
     * afterwards; when null, test() excludes only the current target.
     */
    Array<GameEntity> excluded;

    /**
     * Result slots filled by test(); callers reset them to null and Float.MAX_VALUE before each
     * scan.
     */
    GameEntity nearestTarget;
    float nearestDistance;

    private Pool<IcyWindsBolt> boltPool = new IcyWindsPool(this);

    @Override
    protected void getTarget() {
        tryPulse();
    }

    @Override
    protected boolean update(long deltaMillis) {
        return false;
    }

    public void tryPulse() {
        // statZ is the chance as a percentage, e.g. 40 gives 0.4.
        if (this.random.nextFloat() < getChance()) {
            BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.AURORA_ICY_WINDS, this);
        }
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

    @Override
    public long getCooldown(Buff buff) {
        return -1;
    }

    @Override
    protected boolean onReset() {
        boolean retval = true;
        if (this.random.nextFloat() < getChance()) {
            nearestTarget = null;
            nearestDistance = Float.MAX_VALUE;
            // find the nearest target and launch the wind bolt
            TargetFinder.collectTargets(owner, this);
            // A nearest candidate beyond statW range is discarded and no bolt is fired, but the
            // method still returns true because the roll succeeded.
            if (nearestDistance <= getRange() && nearestTarget != null) {
                IcyWindsBolt bolt = returnToPool();
                // Arguments are the bounce count (statY), destination, victim and damage (statX
                // times the hero multiplier).
                bolt.init(getSource(), nearestTarget.getPosition(), nearestTarget, faceTarget());
                spawnBolt(bolt);
            }
        } else {
            retval = false;
        }
        return retval;
    }

    void spawnBolt(IcyWindsBolt bolt) {
        // The effect starts at targetLocation and flies to the bolt's position; the bolt is its
        // callback, so the bolt's onHit() runs on arrival.
        EffectEntity effect = battle.getListenerQueue().create(battle);
        effect.setEffectType(EffectType.ICY_WINDS);
        effect.setPositionXY(targetLocation.x, targetLocation.y);
        effect.setCallback(bolt);
        effect.addAction(Projectile.createProjectile(effect, bolt.position));
        battle.addProjectile(effect);
    }

    @Override
    public boolean test(GameEntity source, GameEntity possibleTarget) {
        // Skips dead entities, walls and excluded ones, then keeps the candidate with the smallest
        // edge distance measured from the current target's position, not from the source.
        if (possibleTarget != null && !(possibleTarget.getHealthValue() <= 0)) {
            if (!(possibleTarget instanceof ArmyUnit) || ((ArmyUnit) possibleTarget).getBuildingType() != BuildingType.WALL) {
                if (excluded == null ? target != possibleTarget : !excluded.contains(possibleTarget, true)) {
                    float distance = CombatUtil.getEdgeDistanceFrom(source.getBattleState().getGame().getCellSize(), target.getPosition(), possibleTarget);
                    if (distance < nearestDistance) {
                        nearestTarget = possibleTarget;
                        nearestDistance = distance;
                    }
                }
            }
        }
        // Always false; the result lives in nearestTarget and nearestDistance instead.
        return false;
    }

    /**
     * Obtains a bolt from the pool, which creates one through IcyWindsPool when none is free.
     */
    private IcyWindsBolt returnToPool() {
        return boltPool.obtain();

    }

    void freeBolt(IcyWindsBolt bolt) {
        boltPool.free(bolt);
    }

    // START STATS

    private float getChance() {
        return SkillStats.getStatZ(skillDef) / 100;
    }

    private int getSource() {
        return (int) SkillStats.getStatY(skillDef);
    }

    final float getRange() {
        return SkillStats.getStatW(skillDef);
    }

    /**
     * Damage per hit: statX scaled by the owner's hero multiplier.
     */
    public float faceTarget() {
        return SkillStats.getStatX(skillDef) * HeroPowerCalculator.heroMultiplier(owner);

    }

}
