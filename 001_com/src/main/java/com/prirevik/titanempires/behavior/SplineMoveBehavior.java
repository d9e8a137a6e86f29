/*
 * Walks an entity along a Catmull-Rom spline over durationTicks of elapsed milliseconds. Each
 * update sets the entity's heading and position, and the behavior finishes when the end of the
 * spline is reached.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * This behavior automatically sets the move position of the entity to match
 * that of the provided spline.
 */
public class SplineMoveBehavior extends EntityBehavior<GameEntity> {
    protected CatmullRomSpline<Vector3> spline;
    protected long durationTicks;
    private long elapsedTicks;

    private Vector2 tmpVec2D = new Vector2();
    private Vector3 tmpVec = new Vector3();

    public SplineMoveBehavior() {
        super(null);

        spline = new CatmullRomSpline<>();
    }

    @Override
    protected void onReset() {
        // Returns each non-null control point to the scratch pool and clears its slot, so a reused
        // spline keeps no stale points.
        if (spline.controlPoints != null) {
            for (int i = 0; i < spline.controlPoints.length; i++) {
                if (spline.controlPoints[i] != null) {
                    ScratchPools.freeVector3(spline.controlPoints[i]);
                    spline.controlPoints[i] = null;
                }
            }
        }
        
        durationTicks = 0;
        elapsedTicks = 0;
        tmpVec2D.setZero();
        tmpVec.setZero();
    }

    @Override
    public void start() {
        super.start();
        entity.setState(AnimationState.WALK);
    }

    @Override
    public void update(long msElapsed) {
        elapsedTicks += msElapsed;

        // Progress is clamped at 1. A zero duration with any positive step also gives 1, so the
        // behavior finishes at once.
        float percent = Math.min(1, (float) elapsedTicks / (float) durationTicks);
        spline.valueAt(tmpVec, percent);
        
        tmpVec2D.set(tmpVec.x, tmpVec.y).sub(entity.getPosition().x, entity.getPosition().y);
        // The angle from the current position to the new point goes to setTimeScale before the
        // move, because after setPosition the difference would be zero.
        entity.setTimeScale(tmpVec2D.angle());

        entity.setPosition(tmpVec);

        if (percent == 1) {
            // Passes the overshoot: duration 1000 with 1010 elapsed gives finish(10).
            finish(elapsedTicks - durationTicks);
        }
    }
}
