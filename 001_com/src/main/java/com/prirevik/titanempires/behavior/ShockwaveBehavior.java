/*
 * Sends a ground-level shockwave out from a unit through SweepBehavior. It damages the entities
 * the sweep reports and records them so the test filter rejects them afterwards. Damage scales
 * with the source unit's maximum range. When the sweep ends, the effect projectile is removed and
 * an event is posted.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

public class ShockwaveBehavior extends SweepBehavior<Unit> {

    /**
     * Entities already hit by this shockwave. Cleared on reset, so a pooled instance starts empty.
     */
    private ObjectSet<GameEntity> hitUnits = new ObjectSet<>();

    public ShockwaveBehavior() {
        super(false, true);
    }
    
    public void launch(Unit sourceUnit, Vector3 targetLoc) {
        Vector3 finalLoc = ScratchPools.obtainVector3();

        // Adjust the launch point so the shockwave comes from the appropriate
        // side of the Unit
        final float SQUARE_SIZE = 10;
        finalLoc.set(targetLoc).sub(sourceUnit.getPosition());

        // Picks a point one SQUARE_SIZE from the unit, along the dominant axis toward the target;
        // ties use the y axis. Example: unit at (0, 0) and target at (30, 5) give (10, 0).
        if (Math.abs(finalLoc.x) > Math.abs(finalLoc.y)) {
            finalLoc.set(sourceUnit.getPosition());
            boolean moveLeft = sourceUnit.getPosition().x > targetLoc.x;
            finalLoc.add(moveLeft ? -SQUARE_SIZE : SQUARE_SIZE, 0, 0);
        } else {
            finalLoc.set(sourceUnit.getPosition());
            boolean moveLeft = sourceUnit.getPosition().y > targetLoc.y;
            finalLoc.add(0, moveLeft ? -SQUARE_SIZE : SQUARE_SIZE, 0);
        }

        super.launch(sourceUnit, sourceUnit.getPosition(), finalLoc);
        
        ScratchPools.freeVector3(finalLoc);
    }
    
    @Override
    protected void onHit(Array<GameEntity> targets) {
        // Damage is the unit's max range times a tuned constant, dealt to the whole batch before
        // the per-target effects are posted.
        AttackBehavior.dealDamageToAll(entity, targets, DamageFlags.ABILITY, entity.getMaxRange() * GameConstants.getFloatValue(GameConstant.HAMMERSMITH_SHOCKWAVE_MULT));
        
        Iterator<GameEntity> iterator = targets.iterator();
        try {
            while (iterator.hasNext()) {
                GameEntity hit = iterator.next();
                EventBus.post(EventFactory.createMovement(hit.getPosition(), com.prirevik.titanempires.effects.EffectType.Hammersmith_Building_Impact));
                hitUnits.add(hit);
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
    }

    @Override
    protected void onEnd() {
        // Both the removal and the event use the sweep's projectile, not the source unit.
        entity.getBattleState().removeProjectile(projectile);
        EventBus.post(EventFactory.createObject(projectile));
    }

    @Override
    protected float getWidth() {
        return 2;
    }

    @Override
    protected float getSpeed() {
        return ProjectileStats.getMaxLaunchSpeed(getVisualState());
    }

    @Override
    protected EffectType getVisualState() {
        return EffectType.SHOCKWAVE;
    }

    @Override
    protected void onReset() {
        hitUnits.clear();
    }

    @Override
    public boolean test(GameEntity attacker, GameEntity target) {
        // Earlier hits are rejected first, so an entity already hit by this shockwave is not
        // selected again through this test.
        if (hitUnits.contains(target)) {
            return false;
        }
        if (target instanceof Unit) {
            if (!TargetZone.GROUND.canTargetUnit(((Unit) target))) {
                return false;
            }
        }

        // Accepts entities within 2 units of the shockwave projectile, comparing squared distances
        // to avoid a square root. Non-Unit entities skip the ground check.
        return target.getPosition().dst2(projectile.getPosition()) < 2 * 2;
    }

}
