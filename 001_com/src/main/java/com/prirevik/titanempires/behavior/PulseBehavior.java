/*
 * Spreads a building's damage over ten equal pulses across a duration, with the building as both
 * source and target. Its invulnerability is lifted after the last pulse.
 */
package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.GameEntity;

public class PulseBehavior extends EntityBehavior<GameEntity> {
    private float pulseDamage;
    private int pulseInterval;
    private int pulseTimer;
    private int pulsesLeft;

    public PulseBehavior() {
        super(null);
    }
    
    public void setup(Building entity, long duration, float damage) {
        this.entity = entity;
        pulsesLeft = 10;
        // Integer division: duration 1000 and damage 50 give a pulse every 100 ms, each dealing 5
        // damage.
        pulseInterval = (int) (duration / pulsesLeft);
        pulseTimer = pulseInterval;
        pulseDamage = damage / pulsesLeft;
    }

    @Override
    protected void onReset() {
        setup(null, 0, 0);
    }
    
    @Override
    public void start() {
        super.start();
        entity.setState(AnimationState.IDLE);
    }

    @Override
    public void update(long msElapsed) { 
        pulseTimer -= msElapsed;
        if (pulseTimer <= 0) {
            // Adding the interval keeps any overshoot, so later pulses stay on schedule.
            pulseTimer += pulseInterval;
            pulsesLeft--;
            HealerAttackBehavior.applyDamage(entity, entity, pulseDamage);
            if (pulsesLeft <= 0) {
                entity.removeEffect(BuffType.INVULNERABLE);
                finish(pulseInterval - pulseTimer);
            }
        }
    }

    @Override
    public boolean canBeInterrupted() {
        // Refuses interruption only between start and finish, so all ten pulses and the buff
        // removal complete.
        if (started && !finished) {
            return false;
        }
        return true;
    }

}
