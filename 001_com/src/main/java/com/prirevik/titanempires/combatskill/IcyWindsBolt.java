/*
 * One bouncing icy-wind bolt owned by AuroraIcyWinds. init() takes pooled storage for its position
 * and hit list. Each onHit() deals damage, then, while bounces remain, points the skill's search
 * fields at the victim, asks the skill for the nearest unhit entity in range and relaunches itself
 * there. When it stops, it returns its pooled storage and itself to the skill's pool.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.util.ScratchPools;

class IcyWindsBolt implements ProjectileCallback {

    private GameEntity currentTarget;
    private Array<GameEntity> hitTargets;

    Vector3 position;

    final AuroraIcyWinds skill;
    private int bouncesLeft;

    private float damage;

    IcyWindsBolt(AuroraIcyWinds skill) {
        this.skill = skill;
    }

    final void init(int bounces, Vector3 position, GameEntity currentTarget, float damage) {
        this.hitTargets = ScratchPools.obtainEntityArray();
        // The skill's target at launch counts as already hit, so no hop returns to it.
        this.hitTargets.add(skill.target);
        this.bouncesLeft = bounces;
        this.position = ScratchPools.obtainVector3().set(position);
        this.currentTarget = currentTarget;
        this.damage = damage;
    }

    @Override
    public void onHit(EffectEntity entity, Vector3 coords) {
        AttackBehavior.dealDamage(this.skill.owner, currentTarget, AuroraIcyWinds.windHitConfig, damage);
        // The count covers all hits: 3 bounces give the first hit and at most two hops.
        this.bouncesLeft--;
        boolean keepGoing = false;

        if (this.bouncesLeft > 0) {
            hitTargets.add(currentTarget);
            skill.excluded = hitTargets;
            skill.target = this.currentTarget;
            // The next hop starts from this victim: test() measures from skill.target and
            // spawnBolt() places the effect at targetLocation.
            skill.targetLocation.set(this.position);
            skill.nearestTarget = null;
            skill.nearestDistance = Float.MAX_VALUE;
            TargetFinder.collectTargets(skill.owner, skill);
            // Reset right after the scan so ordinary searches by the skill exclude only its
            // target.
            skill.excluded = null;
            if (skill.nearestDistance <= skill.getRange() && skill.nearestTarget != null) {
                // The same bolt object is reused for the next hop.
                position.set(skill.nearestTarget.getPosition());
                currentTarget = skill.nearestTarget;
                keepGoing = true;
                skill.spawnBolt(this);
            }
        }

        // Storage and bolt are freed only once, when no further hop is launched.
        if (!keepGoing) {
            ScratchPools.freeVector3(position);
            ScratchPools.freeEntityArray(hitTargets);
            skill.freeBolt(this);
        }
    }

    @Override
    public GameEntity getSource() {
        return skill.owner;
    }

    @Override
    public void onProgress(EffectEntity entity, float progress, float distanceLeftToTarget) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDone() {
    }

}
