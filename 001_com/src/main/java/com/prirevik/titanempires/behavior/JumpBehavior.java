package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.FlagSettings;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.StatKey;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.replay.EventScheduler;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.AchievementManager;

/**
 * Moves a unit along a parabolic jump to a target location.
 */
public class JumpBehavior extends EntityBehavior<Unit> {

    /**
     * Time left on our jump.
     */
    protected long timeLeft;
    /**
     * Target location.
     */
    protected Vector3 target;
    /**
     * The maximum height this unit will rise to in its peak.
     */
    private float peakHeight;
    /**
     * The velocity of the unit while jumping.
     */
    protected Vector3 velocity;
    /**
     * Our gravitational constant.
     */
    private final float gravity = 19.6f;
    /**
     * Scratch vectors reused every tick to avoid allocation.
     */
    private Vector3 tmpPosition;
    private Vector2 tmpVelocity2;

    public JumpBehavior() {
        super(null);
        target = new Vector3();
        velocity = new Vector3();
        tmpPosition = new Vector3();
        tmpVelocity2 = new Vector2();
    }

    /**
     * Launches a unit to a specific location with a specific high point.
     */
    public void launch(Unit unit, float x, float y, float z, float jumpHeight) {
        this.entity = unit;
        // Only stores the parameters; velocity and flight time are computed in start(), from the
        // position at that moment.
        this.peakHeight = jumpHeight;

        this.target.set(x, y, z);

    }

    @Override
    public boolean canBeInterrupted() {
        // A jump can't be cut off once it is airborne; only before it starts or after it lands.
        return !started || finished;
    }

    @Override
    public void start() {
        super.start();

        if (this.entity.getUnitType() == UnitKind.SCOUT) {
            this.entity.setState(AnimationState.ABILITY);
            // Marked not dirty, so the ability animation isn't overwritten by a later state change
            // during the jump.
            this.entity.setStateDirty(false);

            // We track the total number of jumps for achievements, so
            // let's bump it when we get started.
            if (MatchRecords.hasPending() && entity instanceof UnitImpl) {
                UnitImpl u = (UnitImpl) entity;
                if (u.getUnitType() == UnitKind.SCOUT) {
                    u.setStatInt(StatKey.JUMP_COUNT, u.getStatInt(StatKey.JUMP_COUNT) + 1);

                    AchievementManager.reportProgress(AchievementType.LEAPS_AND_BOUNDS,
                            u.getStatInt(StatKey.JUMP_COUNT));
                }
            }
        }
        if (FlagSettings.getInstance().debugEnabled) {
            BattleTraceLog.info(String.format("TICK %d: Entity %s jumped from %s to %s",
                    EventScheduler.getCurrentTurn(),
                    entity, entity.getPosition(), this.target));
        }

        this.velocity.set(this.target).sub(this.entity.getPosition());

        // First calculate the time it takes from start to peak.
        float riseTime = (float) Math.sqrt(2 * this.peakHeight / this.gravity);
        // Now figure out the time it takes to go back to the ground.
        float totalTime = 2 * riseTime;

        // Rescale the Vector3 to have the final length.
        this.velocity.scl(1 / totalTime);

        // OK, to insure that we get a nice parabolic loop in the height, we
        // have to compensate for the gravity by adding the total required change
        // based on the total time of flight.
        this.velocity.z += this.gravity / 2 * totalTime;

        // Go ahead and grab the total time.
        this.timeLeft = (long) (totalTime * 1000);

        EventBus.post(EventFactory.createEntityA(this.entity));
    }

    @Override
    public void update(long delta) {
        this.timeLeft -= delta;
        // The overshoot is handed to finish, so the next behavior can use the leftover time in
        // this tick.
        if (this.timeLeft < 0) {
            // We're done!
            this.entity.setPosition(this.target);
            finish(-this.timeLeft);
        } else {
            // Need to upgrade our position.
            this.tmpPosition.set(this.velocity).scl(delta / 1000.0f);
            // Don't forget gravity.
            this.velocity.z -= this.gravity * delta / 1000;
            // Apply the position update.
            this.entity.getPosition().add(this.tmpPosition);
        }
        // Make sure that we're facing the direction we're moving in.
        this.entity.setFacingAngle(this.tmpVelocity2.set(this.velocity.x, this.velocity.y).angle());
    }

    public Vector3 getTargetPosition() {
        return target;
    }

    /**
     * Target and peakHeight are left alone here; launch sets them again before each use.
     */
    @Override
    protected void onReset() {
        timeLeft = 0;
        tmpVelocity2.setZero();
        tmpPosition.setZero();
        velocity.setZero();
    }
}
