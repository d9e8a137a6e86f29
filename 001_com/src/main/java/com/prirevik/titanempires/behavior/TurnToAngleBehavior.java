package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.game.entity.GameEntity;

public class TurnToAngleBehavior extends EntityBehavior<GameEntity> {
    private float targetAngle;
    private float turnSpeed;
    
    public TurnToAngleBehavior() {
        super(null);
    }

    /**
     * 
     * @param angle The angle in degrees to face
     * @param turnSpeed The speed of the turn, in degrees per second
     */
    public void setup(float angle, float turnSpeed) {
        targetAngle = angle;
        this.turnSpeed = turnSpeed;
    }
    
    @Override
    public void update(long msElapsed) {
        // The angle is stored through the entity's time scale and is read back and written from
        // there.
        float currAngle = normalizeAngle(entity.getTimeScale());
        // Normalizing picks the shorter way round, e.g. from 170 to -170 the remaining turn is
        // +20, not -340.
        float distRemaining = normalizeAngle(targetAngle - currAngle);
        float desiredDist = turnSpeed * msElapsed / 1000f;
        if (desiredDist > Math.abs(distRemaining)) {
            entity.setTimeScale(targetAngle);
            // The leftover time uses the size of the remaining turn, whichever way it goes.
            float timeLeft = (msElapsed / 1000f) - (Math.abs(distRemaining) / turnSpeed);
            finish((long)(timeLeft * 1000));
        } else {
            float targetAngle;
            if (distRemaining > 0) {
                targetAngle = currAngle + desiredDist;
            } else {
                targetAngle = currAngle - desiredDist;
            }
            
            entity.setTimeScale(targetAngle);
        }
    }

    /**
     * Ensures the angle is within range [-180, 180]
     */
    private float normalizeAngle(float angle) {
        // Loops handle angles more than one full turn away from the range.
        while (angle > 180) {
            angle -= 360;
        }
        while (angle < -180) {
            angle += 360;
        }
        return angle;
    }
    
    @Override
    public void onReset() {
        targetAngle = 0;
        turnSpeed = 0;   
    }

}
