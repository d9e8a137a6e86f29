package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.game.targeting.TargetFinder;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * This behavior represents any projectile that covers an area. An example
 * is the freeze missile from the ice dragon. The target location is used to
 * specify the center of the area of effect, and the zone is swept from near
 * the source, to the target.
 */
public abstract class SweepBehavior<EntityType extends GameEntity> extends EntityBehavior<EntityType>
        implements PairPredicate {

    /**
     * How far have we travelled?
     */
    protected float travelled;
    /**
     * How deep is the sweep area?
     */
    protected float sweepDistance;
    /**
     * How long have we been sweeping?
     */
    protected long sweepTime;
    /** The effect representing our projectile */
    protected EffectEntity projectile;
    /** Our end position */
    protected Vector3 endPosition;

    private Vector3 direction;
    private Vector3 perpendicular;
    private Vector3 relativePosition;

    private final boolean hitsEnemies;
    private final boolean hitsAllies;
    private final boolean chains;

    public SweepBehavior(boolean hitsEnemies, boolean hitsAllies) {
        super(null);
        this.hitsEnemies = hitsEnemies;
        this.hitsAllies = hitsAllies;
        this.chains = false;
    }

    public SweepBehavior(boolean hitsEnemies, boolean hitsAllies, boolean chains) {
        super(null);
        this.hitsEnemies = hitsEnemies;
        this.hitsAllies = hitsAllies;
        this.chains = chains;
    }

    public void launch(EntityType entity, Vector3 start, Vector3 target) {
        this.entity = entity;
        this.travelled = 0;

        // Create our projectile.
        final BattleState battleState = this.entity.getCombatCity();
        projectile = battleState.getListenerQueue().create(battleState);
        projectile.setEffectType(getVisualState());
        projectile.setPosition(start);
        AttackBehavior.faceLocation((GameEntity) projectile, target);
        battleState.removeProjectile(projectile);

        // Let the clients know where this launch came from and where it's
        // going.
        EventBus.post(EventFactory.createPosition(entity, projectile, target));

        this.endPosition = ScratchPools.obtainVector3().set(target);
        this.relativePosition = ScratchPools.obtainVector3();

        // Direction points from the target back toward the start; test() compares only absolute
        // values, so the sign does not matter.
        this.direction = ScratchPools.obtainVector3().set(start).sub(target).nor();
        // Rotating 90 degrees about Z gives the horizontal axis across the sweep, used for the
        // width check.
        this.perpendicular = ScratchPools.obtainVector3().set(this.direction).rotate(Vector3.Z, 90);

        this.sweepDistance = 0f;
        this.sweepTime = 0;
    }

    @Override
    public void update(long delta) {
        final float projectileSpeed = getSpeed();

        // First thing we need to determine is if we're moving past our target
        // location.
        final float distanceLeft = this.endPosition.dst(this.projectile.getPosition());
        final float distanceTraversedThisTurn = delta / 1000f * projectileSpeed;
        // Finishing when this tick would carry past the end point keeps the projectile from
        // overshooting.
        boolean done = distanceTraversedThisTurn > distanceLeft;
        if (done) {
            // OK, we're done moving.
            // We need to remove the effect and delay the finish.

            onEnd();

            projectile.getCombatCity().removeProjectile(projectile);

            // We complete the final segment by looking at the difference
            // between the distance traversed and the distance left.
            long waitTime = (long) ((1000 * (distanceTraversedThisTurn - distanceLeft) / projectileSpeed));
            finish(waitTime);
        } else {
            // We're still moving towards the end point.
            this.projectile.getPosition().lerp(this.endPosition, distanceTraversedThisTurn / distanceLeft);
            this.travelled += distanceTraversedThisTurn;

            // Now for the sweep!
            // Move our sweep plane in the distance we just advanced.
            this.sweepDistance += distanceTraversedThisTurn;

            // Ok, collect all units near our projectile.
            if (this.sweepDistance > 0.25f) {
                // Now we have to find units that are close to the sweep plane.
                Array<GameEntity> hitList = TargetFinder.collectTargetsMatching(entity,
                        hitsEnemies,
                        hitsAllies,
                        this,
                        getChainSource());
                if (this.chains) {
                    Array<GameEntity> chainList = TargetFinder.collectTargetsNearWater(entity, this, getChainSource());
                    onHitWithSecondary(hitList, chainList);
                    TargetFinder.releaseTargets(chainList);
                } else {
                    onHit(hitList);
                }
                TargetFinder.releaseTargets(hitList);

                // Since we're already past our distance, we just need to eat
                // that overage distance by flipping the sign.
                this.sweepDistance = -this.sweepDistance;
            }
        }
    }

    @Override
    public boolean test(GameEntity source, GameEntity target) {
        // So, we need to logically construct a vector from our source to the
        // the target, and verify whether the dot product between that and our
        // projectile delta is less than sweep distance, and that the offset
        // along the perpendicular is less than the width.
        relativePosition.set(
                target.getPosition().x,
                target.getPosition().y,
                this.projectile.getPosition().z).sub(this.projectile.getPosition());

        final float forwardDistance = relativePosition.dot(this.direction);
        final float sideDistance = relativePosition.dot(this.perpendicular);

        // Forward distance is bounded by the band just swept; side distance must be strictly
        // within the width.
        return Math.abs(forwardDistance) <= this.sweepDistance &&
                Math.abs(sideDistance) < getWidth();
    }

    protected PairPredicate getChainSource() {
        return null;
    }

    @Override
    protected void onReset() {
        this.projectile = null;
        this.sweepDistance = 0;
        this.sweepTime = 0;
        this.travelled = 0;
        // These pooled vectors exist only after launch(); reset before a launch passes null to
        // freeVector3.
        ScratchPools.freeVector3(this.endPosition);
        ScratchPools.freeVector3(this.relativePosition);
        ScratchPools.freeVector3(this.perpendicular);
        ScratchPools.freeVector3(this.direction);
        this.endPosition = null;
        this.relativePosition = null;
        this.perpendicular = null;
        this.direction = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void finish(long delta) {
        // The projectile is restored as a listener before the impact callback and event run.
        projectile.getBattleState().addProjectile(projectile);
        if (projectile.getCallback() != null)
            projectile.getCallback().onHit(projectile, projectile.getPosition());
        EventBus.post(EventFactory.createObject(projectile));
        super.finish(delta);
    }

    protected void onHitWithSecondary(Array<GameEntity> primary, Array<GameEntity> secondary) {
        onHit(primary);
    }

    protected abstract void onHit(Array<GameEntity> targets);

    protected abstract void onEnd();

    protected abstract float getWidth();

    protected abstract EffectType getVisualState();

    protected abstract float getSpeed();
}
