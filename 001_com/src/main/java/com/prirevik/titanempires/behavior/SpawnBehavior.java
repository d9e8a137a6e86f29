package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.CritterEntity;

import java.util.Random;

/**
 * Lets a critter drift gently for a while, then removes it from its owner.
 */
public class SpawnBehavior extends EntityBehavior<CritterEntity> {

    protected long timeLeft;
    protected Vector3 drift = new Vector3();
    protected Vector3 offset = new Vector3();
    private Vector3 tmpPosition = new Vector3();

    protected long elapsed;

    public SpawnBehavior() {
        super(null);
    }

    @Override
    protected void onReset() {
        timeLeft = 0;
        tmpPosition.setZero();
        // Drift is not cleared here because init() always overwrites it.
        offset.setZero();
        elapsed = 0;
    }

    public void init(CritterEntity entity) {
        this.entity = entity;
        Random random = entity.getOwner().getRandom();

        // drift is the constant velocity that this entity should have:
        // a random XY, and a Z derived from the current height.
        drift.set(
                random.nextFloat() * 2.5f - 2.5f / 2f,
                random.nextFloat() * 2.5f - 2.5f / 2f,
                -entity.getPosition().z + 1f);
    }

    @Override
    public void start() {
        super.start();
        this.entity.setState(AnimationState.IDLE);
        this.entity.setStateDirty(true);

        // Set this to one and a hop.
        this.timeLeft = 1600;
    }

    @Override
    public void update(long delta) {
        this.timeLeft -= delta;
        if (this.timeLeft < 0) {
            // Removal happens once timeLeft reaches -2000; finish gets the overshoot past zero.
            if (this.timeLeft <= -2000) {
                this.entity.getOwner().removeCritter(this.entity);
                finish(-this.timeLeft);
            }
        } else {
            // Move us.
            this.tmpPosition.set(this.drift).scl(delta / 1000.0f);
            this.entity.getPosition().add(this.tmpPosition);
        }
    }
}
