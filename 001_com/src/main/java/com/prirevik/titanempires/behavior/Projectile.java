/*
 * Flies an effect entity toward a point or a unit, and triggers its hit on arrival or when its
 * lifetime runs out. The gravity stat of the effect type picks the flight model. With zero
 * gravity, ProjectileMath.moveToward steers the projectile each step. Otherwise createProjectile
 * searches launch angles and speeds for a ballistic arc, and update integrates that arc under
 * gravity. launchAtPoint and launchAtUnit wrap createProjectile and then fill in the target,
 * height offset and speed multiplier.
 */
package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.Facing;
import com.prirevik.titanempires.game.data.unit.ProjectileStats;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.EffectType;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.util.ScratchPools;

public class Projectile extends EntityBehavior<EffectEntity> {
    protected float distanceTravelled;

    /**
     * This is the target entity. It will be null for projectiles that have been
     * launched at a specific point
     */
    protected GameEntity target;

    /**
     * This is the target point. For a target entity it will be updated every turn to
     * match the position of the target. For point launches this
     * will not change.
     */
    protected Vector3 targetPos;

    /**
     * How fast the projectile accelerates downward per second
     */
    protected float gravity;

    /**
     * How much height is added to the target point.
     */
    protected float heightOffset;

    /**
     * The lateral speed used to steer a falling projectile towards its target entity.
     */
    protected float homingStrength;

    /**
     * The current velocity of the projectile.
     */
    protected Vector3 velocity;

    /**
     * This is the time remaining on the projectile's lifetime. Once it expires,
     * the projectile is destroyed.
     */
    protected long lifetimeMillis;

    /**
     * How quickly the projectile rotates (in degrees per second)
     */
    protected float spinRate;

    /**
     * How much the projectile has rotated from its original position.
     */
    protected float rotation;

    /**
     * The speed of the projectile per second
     */
    protected float speed;

    /**
     * In steered flight this value is passed to moveToward as its range argument, the distance at
     * which the projectile counts as arrived.
     */
    protected float launchAngle;
    /**
     * Passed to moveToward as its turn strength. ProjectileMath gives 2 for the two druid effect
     * types and 1 otherwise. The value 0 left by reset makes moveToward aim the velocity straight
     * at the target.
     */
    private float speedMultiplier;

    /**
     * True if the projectile's target has been set
     */
    private boolean launched;

    public Projectile() {
        super(null);
        velocity = new Vector3();
        targetPos = new Vector3();
        distanceTravelled = 0;
    }

    /**
     * Creates the projectile handler that flies towards the given point.
     */
    public static Projectile createProjectile(EffectEntity projectile, Vector3 targetPos) {
        EffectType visualState = projectile.getEffectType();
        float gravity = ProjectileStats.getGravity(visualState) * 9.8f * 2f;
        
        Projectile handler;
        if (gravity == 0) {
            handler = EffectFactory.createMissileEffect(projectile, targetPos);
        } else {
            // Find the ideal launch arc
            float dx = targetPos.x - projectile.getPosition().x;
            float dz = targetPos.z - projectile.getPosition().z;
            float dy = targetPos.y - projectile.getPosition().y;
            // z is the vertical axis here: the planar distance uses x and y, and each candidate
            // arc is scored against the z difference.
            float horizontalDistance = (float) Math.sqrt(dx * dx + dy * dy);
            
            float t_ideal = 1;
            float a_ideal = Float.MAX_VALUE;
            float bestX = 0;
            float bestY = 0;

            float init_angle = ProjectileStats.getMinLaunchAngle(visualState);
            float end_angle = ProjectileStats.getMaxLaunchAngle(visualState);
            float steps = 20;
            
            float max_speed = ProjectileStats.getMaxLaunchSpeed(visualState);
            float min_speed = ProjectileStats.getMinLaunchSpeed(visualState);
            
            // Step through the launch speeds
            float stepSize = (max_speed - min_speed) / steps; 
            // Step through the launch angles 0.3 degrees at a time
            for (float angle = init_angle; angle <= end_angle; angle += 0.0052359877f) {
                float launchSpeed = min_speed;
                while (launchSpeed <= max_speed) {
                    float x = (float) (launchSpeed * Math.cos(angle));
                    float y = (float) (launchSpeed * Math.sin(angle));

                    // Flight time to cover the planar distance at this horizontal speed; the
                    // height at that time is y*t - g*t*t/2. Example: speed 10 at 45 degrees gives
                    // x ≈ y ≈ 7.07. With distance 14.14 and gravity 9.8, t = 2 and height = 14.14
                    // - 19.6 = -5.46, so a target 5.46 below scores an error of 0.
                    float t = horizontalDistance / x;
                    float height = y * t - (gravity) / 2f * t * t;
                    float accuracy = Math.abs(height - dz);

                    // This isn't the best result
                    if (!(accuracy < a_ideal)) {
                        if (stepSize == 0) break;
                        launchSpeed += stepSize;
                        continue;
                    };

                    a_ideal = accuracy;
                    t_ideal = t;
                    bestX = x;
                    bestY = y;
                    if (stepSize == 0) break;
                    launchSpeed += stepSize;
                }
            }
            
            if (horizontalDistance == 0) 
                horizontalDistance = 1;
            
            handler = EffectFactory.createMissileEffectAt(projectile, bestX * dx / horizontalDistance
                    , bestX * dy / horizontalDistance, bestY, gravity, t_ideal);
            handler.spinRate = ProjectileStats.getStubValue(visualState);
            AttackBehavior.faceLocation((GameEntity) projectile, targetPos);
        }
        
        return handler;
    }

    public static Projectile launchAtPoint(EffectEntity effect, Vector3 targetPoint, float depth) {
        EffectType visualState = effect.getEffectType();
        
        Vector3 target = ScratchPools.obtainVector3().set(targetPoint);
        target.z += depth;
        
        Projectile handler = createProjectile(effect, target);
        ScratchPools.freeVector3(target);
        
        handler.target = null;
        handler.launched = true;
        handler.speedMultiplier = ProjectileMath.getSpeedMultiplier(effect.getEffectType());

        handler.heightOffset = depth;
        float a_ideal = ProjectileStats.getMinLaunchAngle(visualState);
        
        // Tilts the steered velocity to the minimum launch angle above horizontal, then rescales
        // it to speed. Only the ratio of the horizontal and vertical parts survives the final nor,
        // so scaling by the squared length leaves the direction unchanged. Example: horizontal (3,
        // 4, 0) with angle 0.5 rad ends as speed times (0.6·cos 0.5, 0.8·cos 0.5, sin 0.5).
        if (handler.gravity == 0) {
            handler.velocity.z = 0;
            float maxSpeed = handler.velocity.len2();
            handler.velocity.nor().scl((float) (maxSpeed * Math.cos(a_ideal)));
            handler.velocity.z = (float) (Math.sin(a_ideal) * (maxSpeed));
            handler.velocity.nor();
            handler.velocity.scl(handler.speed);
        }
        return handler;
    }

    public static Projectile launchAtUnit(EffectEntity effect, GameEntity targetUnit, float depth) {
        EffectType visualState = effect.getEffectType();
        Vector3 target = ScratchPools.obtainVector3().set(targetUnit.getPosition());
        
        target.z += depth;
        
        Projectile handler = createProjectile(effect, target);
        ScratchPools.freeVector3(target);
        
        handler.spinRate = ProjectileStats.getStubValue(visualState);
        // Keeping the unit lets update refresh targetPos from the unit's position in steered
        // flight, and home toward it in arc flight.
        handler.target = targetUnit;
        handler.launched = true;
        handler.speedMultiplier = ProjectileMath.getSpeedMultiplier(effect.getEffectType());
        handler.heightOffset = depth;
        
        if (ProjectileStats.getGravity(visualState) * 9.8f * 2f == 0) {
            float a_ideal = ProjectileStats.getMinLaunchAngle(visualState);
                handler.velocity.z = 0;
            float maxSpeed = handler.velocity.len2();
            handler.velocity.nor().scl((float) (maxSpeed * Math.cos(a_ideal)));
            handler.velocity.z = (float) (Math.sin(a_ideal) * (maxSpeed));
            handler.velocity.nor();
            handler.velocity.scl(handler.speed);
        }

        AttackBehavior.faceTarget(effect, targetUnit);
        return handler;
    }

    @Override
    public void start() {
        super.start();
    }

    private Vector3 tmpVec = new Vector3();
    private Vector2 tmpVec2D = new Vector2();

    /**
     * Moves the projectile in the direction of the target point
     */
    @Override
    public void update(long msElapsed) {
        Vector3 position = null;
        // Calculate the new velocity direction
        if (gravity == 0) {
            if (target != null) {
                targetPos.set(target.getPosition());
                targetPos.z += heightOffset;
            }
            // Steering only runs once a launch factory has set launched. When moveToward reports
            // arrival, the projectile hits at once and returns before it moves or turns this step.
            if (launched && ProjectileMath.moveToward(entity.getPosition(), targetPos, velocity
                    , launchAngle, speed, speedMultiplier, msElapsed)) {
                impact();
                return;
            }

            if (targetPos != null) {
                tmpVec.set(targetPos).sub(entity.getPosition());
                float distanceLeft = tmpVec.len();
                float travelDistance = msElapsed / 1000f * speed;

                // The step length comes from speed, not from the current velocity. Example: speed
                // 20 and a 50 ms step give 1 unit of travel, so a target closer than 1 unit is
                // snapped to and hit.
                if (travelDistance > distanceLeft) {
                    entity.setPosition(targetPos);
                    impact();
                } else {
                    tmpVec.set(velocity).scl(msElapsed / 1000f);

                    float angle = (float) Math.atan2(tmpVec.z, (float) Math.sqrt(tmpVec.x
                            * tmpVec.x + tmpVec.y * tmpVec.y));
                    entity.setFacingAngle(-angle * MathUtils.radiansToDegrees);
                    entity.getPosition().add(tmpVec);
                    distanceTravelled += travelDistance;
                    if (entity.getCallback() != null) {
                        entity.getCallback().onProgress(entity, distanceTravelled, travelDistance);
                    }
                }
            }
        } else {
            // Homing replaces only the horizontal velocity, using homingStrength aimed at the
            // unit's current position; gravity still drives the vertical speed.
            if (target != null) {
                tmpVec2D.x = target.getPosition().x - entity.getPosition().x;
                tmpVec2D.y = target.getPosition().y - entity.getPosition().y;
                tmpVec2D.nor();
                tmpVec2D.scl(homingStrength);
                velocity.x = tmpVec2D.x;
                velocity.y = tmpVec2D.y;
            }

            position = entity.getPosition();

            // Move the projectile
            tmpVec.set(velocity.x * msElapsed / 1000f, velocity.y * msElapsed / 1000f, 0);
            float distanceMoved = tmpVec.len();
            distanceTravelled += distanceMoved;

            // Moves with the current velocity first and applies gravity afterwards. The height is
            // held at 0 or above.
            position.add(velocity.x * msElapsed / 1000f, velocity.y * msElapsed / 1000f, velocity.z
                    * msElapsed / 1000f);
            if (position.z < 0) {
                position.z = 0;
            }
            
            float angle = (float) Math.atan2(velocity.z, (float) Math.sqrt(velocity.x
                    * velocity.x + velocity.y * velocity.y));
            rotation += msElapsed * spinRate / 1000f;
            entity.setFacingAngle(-angle * MathUtils.radiansToDegrees + rotation);
            velocity.z -= gravity * msElapsed / 1000f;

            lifetimeMillis -= msElapsed;
            // Arc flight ends only when the lifetime runs out. lifetimeMillis then holds the
            // overshoot as a negative number, which impact passes to finish as a positive one.
            // Example: 10 ms left and a 16 ms step leave -6, so finish(6).
            if (lifetimeMillis <= 0) {
                impact();
            } else if (entity.getCallback() != null) {
                entity.getCallback().onProgress(entity, distanceTravelled, distanceMoved);
            }
        }
        
        // This is the last facing update of every step that reaches here, including one that just
        // hit, and it overrides the angles set above. The velocity is folded into a 2D vector
        // whose angle in degrees goes through Facing.fromAngle. Example: velocity (1, 0, 0) gives
        // (1, -1), angle 315.
        tmpVec2D.set(velocity.x + velocity.y, velocity.y - velocity.x + velocity.z / 3);
        entity.setFacingAngle(Facing.fromAngle(tmpVec2D.angle()));
    }

    public void impact() {
        entity.getBattleState().removeProjectile(entity);
        if (entity.getCallback() != null) {
            entity.getCallback().onHit(entity, entity.getPosition());
        }
        EventBus.post(EventFactory.createObject(entity));
        finish(-lifetimeMillis);
    }

    @Override
    public void onReset() {
        if (targetPos == null) {
            targetPos = ScratchPools.obtainVector3();
        }
        targetPos.set(0, 0, 0);
        target = null;
        gravity = 0;
        heightOffset = 0;
        homingStrength = 0;
        lifetimeMillis = 0;
        launched = false;
        speedMultiplier = 0;
        rotation = 0;
        spinRate = 0;
        speed = 0;
        launchAngle = 0;
        tmpVec2D.setZero();
        distanceTravelled = 0;
        tmpVec.setZero();
        velocity.setZero();
    }

    @Override
    public void returnToPool() {
        if (entity != null) {
            if (entity.getCallback() != null) {
                entity.getCallback().onDone();
            }
        }
        super.returnToPool();
    }
}
