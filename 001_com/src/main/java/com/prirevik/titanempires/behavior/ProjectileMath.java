package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.util.ScratchPools;

public class ProjectileMath {
    /**
     * Both druid effect types are doubled; every other type returns 1.
     */
    public static float getSpeedMultiplier(EffectType visualState) {
        switch (visualState) {
			case DRUID_MAGIC:
            case DRUID_KARMA:
                return 2;
        }
        return 1f;
    }
    
    /**
     * Steers the velocity of a projectile towards the target.
     * 
     * @param startVec
     *            The current position of the projectile
     * @param target
     *            The target position
     * @param targetVector
     *            The current velocity of the projectile, updated in place
     * @param range
     *            How close to the target the projectile must be to be
     *            considered "at" the target. A range of 1 is compared
     *            against the squared distance.
     * @param speed
     *            The speed of the projectile
     * @param changeAngle
     *            How strongly the velocity turns towards the target. At 0 or
     *            less the velocity points straight at the target.
     * @param deltaTime
     *            The length of the time step in ms
     * @return True if the projectile can be considered "at" the target
     */
    public static boolean moveToward(Vector3 startVec, Vector3 target, Vector3 targetVector, float range, float speed, float changeAngle, float deltaTime) {
        boolean done = true;

        // get the difference between the ideal velocity and the current one
        Vector3 finalDirection = ScratchPools.obtainVector3();
        // finalDirection is the velocity change needed to head straight at the target at the given
        // speed.
        finalDirection.set(target).sub(startVec);
        finalDirection.nor();
        finalDirection.scl(speed);
        finalDirection.sub(targetVector);

        // Check to see if the projectile is at the target
        if (range == 1) {
            // A range of exactly 1 uses the squared distance, which gives the same test because
            // sqrt(d) < 1 exactly when d < 1.
            done = startVec.dst2(target) < range;
        } else {
            done = startVec.dst(target) < range;
        }

        if (!done) {
            // A positive changeAngle turns the velocity gradually by changeAngle*speed per second;
            // otherwise it aims straight at the target.
            if (changeAngle > 0) {
                finalDirection.nor();
                finalDirection.scl(deltaTime / 1000f * changeAngle * speed);
                targetVector.add(finalDirection);
            } else {
                targetVector.set(target).sub(startVec);
            }
            // The velocity is always brought back to the given speed after turning.
            targetVector.nor();
            targetVector.scl(speed);
        }

        ScratchPools.freeVector3(finalDirection);
        return done;
    }
}
