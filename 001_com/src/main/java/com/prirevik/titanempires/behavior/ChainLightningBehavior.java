/*
 * Drives a chain lightning attack as a series of lightning arcs, each a Projectile flying from the
 * previous target to the next one. start records the caster, the first target and the bounce
 * budget, then launches the first arc. update waits for that arc to finish and spends one bounce;
 * it then either picks a random target not yet hit within 5 units of the last target, or finishes.
 * onHit is called back by each arc: it damages the current target and adds it to hitList, which
 * test then uses to leave it out of later picks.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.RangeCheck;
import com.prirevik.titanempires.game.targeting.TargetFinder;

/**
 * Chain lightning moves from one target to another until it runs out of targets or
 * it runs out of bounces.
 */
public class ChainLightningBehavior extends EntityBehavior<GameEntity> implements PairPredicate, ProjectileCallback {

    private RangeCheck rangeQuery;
    /**
     * Ordered list compared by identity in test; it holds each target damaged so far, so no target
     * is struck twice.
     */
    private Array<GameEntity> hitList = new Array<GameEntity>(true, 16);

    private GameEntity currentTarget;
    private int bouncesLeft;

    private EffectEntity arc;
    private Projectile arcBehavior;

    public ChainLightningBehavior() {
        super(null);
    }

    /**
     * Returns the current target of this chain.
     */
    @Override
    public GameEntity getTarget() {
        return this.currentTarget;
    }

    public void start(GameEntity entity, GameEntity target, int bounces) {
        this.entity = entity;
        this.currentTarget = target;
        this.bouncesLeft = bounces;
        // Bounces counts arcs, not extra jumps. With bounces 3, the three finished arcs drop the
        // budget to 2, 1 and 0, so at most three targets are struck.
        this.rangeQuery = RangeCheck.createRange(5f);

        spawnArc(this.entity.getPosition(), target);
    }

    private void spawnArc(Vector3 source, GameEntity target) {
        this.currentTarget = target;

        final BattleState b = entity.getBattleState();
        arc = b.getListenerQueue().create(b);
        arc.setCallback((ProjectileCallback) this);
        arc.setEffectType(EffectType.LIGHTNING);
        arc.setPosition(source);
        // Raises the arc's starting point 3.5 units above the source position.
        arc.getPosition().add(0, 0, 3.5f);
        b.removeProjectile(arc);
        arcBehavior = Projectile.launchAtUnit(arc, currentTarget, 0);
        // Retained so the reference stays usable after the arc finishes; update and onReset each
        // release it once and then null it.
        arcBehavior.retain();
        entity.addPendingAction(arcBehavior);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onReset() {
        currentTarget = null;
        bouncesLeft = 0;
        hitList.clear();
        RangeCheck.release(rangeQuery);
        rangeQuery = null;
        arc = null;
        if (arcBehavior != null) {
            arcBehavior.release();
            arcBehavior = null;
        }
    };

    @Override
    public void update(long delta) {
        GameEntity target = null;

        if (this.arcBehavior.isFinished()) {
            arcBehavior.release();
            arcBehavior = null;

            // Each finished arc costs one bounce, whether it dealt damage, was dodged or met a
            // dead target.
            bouncesLeft--;
            if (bouncesLeft > 0) {
                target = findNext(currentTarget.getPosition());
            }

            if (target != null) {
                spawnArc(currentTarget.getPosition(), target);
            } else {
                finish(delta);
            }
        }
    }

    private GameEntity findNext(Vector3 currentPosition) {
        rangeQuery.position = currentPosition;
        Array<GameEntity> candidates = TargetFinder.collectTargets(entity, rangeQuery, this, TargetFinder.relationFilter);
        // An empty candidate list gives null, which ends the chain; otherwise the pick uses the
        // battle's own random source.
        GameEntity selected = candidates.size > 0 ? candidates.get(entity.getBattleState().getRandom().nextInt(candidates.size)) : null;
        TargetFinder.releaseTargets(candidates);
        return selected;
    }

    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return !hitList.contains(target, true);
    }

    @Override
    public GameEntity getSource() {
        return entity;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public void onStart() {
        // NO-OP
    }

    @Override
    public void onProgress(EffectEntity projectile, float percentDone, float timePassed) {
        // NO-OP
    }

    @Override
    public void onHit(EffectEntity projectile, Vector3 targetCenter) {
        // A dead current target takes no damage and is not added to hitList.
        if (currentTarget.getHealthValue() <= 0) {
            return;
        }

        // A target that dodges ends the chain after this arc, and that strike deals no damage here.
        if (AttackBehavior.rollDodge(currentTarget)) {
            bouncesLeft = 0;
        } else {
            hitList.add(currentTarget);
            AttackBehavior.dealDamage(entity, currentTarget, DamageFlags.ABILITY, entity.getMaxRange());
        }
    }

    @Override
    public void onDone() {
        // NO-OP
    }

}
