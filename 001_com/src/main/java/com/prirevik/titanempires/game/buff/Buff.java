/*
 * Holds one timed effect of a given type on a target entity, with a delay, duration, stack count
 * and magnitude. Time is tracked in elapsedMs, which starts at minus the delay, so the buff is
 * pending while it is negative and active from zero until it reaches durationMs; a duration of
 * zero or less never expires. advance moves this clock and, for damage-over-time types, deals
 * damage once per elapsed second, while applyEffect runs per-type side effects and posts an event
 * for special-effect types.
 */
package com.prirevik.titanempires.game.buff;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.behavior.AttackBehavior;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.util.ServerTime;

public class Buff {
    protected GameEntity source;
    protected GameEntity target;
    protected BuffType type;
    protected int stacks;
    protected int magnitude;
    protected long durationMs;
    protected long elapsedMs;
    protected long nextTickMs;
    private boolean notifyEachTick;

    public Buff(GameEntity source, GameEntity target, BuffType type, int stacks, int magnitude, long delayMs, long durationMs) {
        this.source = source;
        this.target = target;
        this.type = type;
        this.stacks = stacks;
        this.magnitude = magnitude;
        this.durationMs = durationMs;
        // Starting below zero encodes the delay: a 500 ms delay gives elapsedMs -500, and the buff
        // becomes active after 500 ms of advance.
        this.elapsedMs = -delayMs;
        // The first damage tick falls one second after the delay ends, because elapsedMs reaches
        // 1000 only then.
        this.nextTickMs = 1000L;
    }

    public GameEntity getSource() {
        return source;
    }

    public GameEntity getTarget() {
        return target;
    }

    public BuffType getType() {
        return type;
    }

    public int getStacks() {
        return this.stacks;
    }

    public void setStacks(int newStacks) {
        this.stacks = newStacks;
    }

    public void addStacks(int n) {
        this.stacks += n;
    }

    public int getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(int magnitude) {
        this.magnitude = magnitude;
    }

    public void applyEffect(GameEntity owner) {
        switch (type) {
            case FORTIFIED:
                if (owner instanceof ArmyUnit) {
                    ArmyUnit au = (ArmyUnit)owner;
                    long now = ServerTime.currentServerTime();
                    // Flash only while time remains and the unit is alive
                    if (au.getFortifiedUntil() - now > 0 && au.getHealthValue() > 0 && Platform.isClient()) {
                        // The flash buff is added later on the application thread, sized from the
                        // fortification end time and the captured now.
                        Gdx.app.postRunnable(new FortifyRunnable(this, au, now));
                    }
                }
                break;
            case STACKING_DAMAGE_STACK:
                final Buff stacking_damage = owner.getEffect(BuffType.STACKING_DAMAGE);
                if (stacking_damage != null) {
                    // Add a stack and re-apply this buff for one second
                    stacking_damage.setStacks(stacking_damage.getStacks() + 1);
                    // Since this buff already sits on the owner, applyBuff restarts it for one
                    // more second instead of adding a second copy.
                    BuffHelper.applyBuff(owner, owner, type, magnitude, 0L, 1000L);
                }
                break;
            case MARKSMAN_FORTIFIED_COUNTDOWN:
                // A negative duration makes MARKSMAN_FORTIFIED last indefinitely
                BuffHelper.applyBuff(owner, owner, BuffType.MARKSMAN_FORTIFIED, 1, 0, -1);
                break;
        }
        if (type.isSpecialEffect()) {
            EventBus.post(EventFactory.createTimedBuilding(owner, this.source, this, getRemainingMs(), true));
        }
    }

    public boolean isActive() {
        // For example, durationMs -1 with elapsedMs 3000 is still active, while durationMs 2000
        // with elapsedMs 2000 is not.
        return 0 <= elapsedMs && (durationMs <= 0 || elapsedMs < durationMs);
    }

    public long getRemainingMs() {
        // The pending delay is not counted: durationMs 5000 with elapsedMs -300 gives 5000, and a
        // non-positive duration gives 0.
        return Math.max(0, this.durationMs - Math.max(0, this.elapsedMs));
    }

    public long getDelayMs() {
        return Math.max(0, -this.elapsedMs);
    }

    public void restart(long newDelayMs, long newDurationMs) {
        this.elapsedMs = -newDelayMs;
        this.durationMs = newDurationMs;
        // Resetting the tick keeps damage ticks on one-second marks after the new delay.
        this.nextTickMs = 1000L;
    }

    public void advance(long timeSliceMs) {
        elapsedMs += timeSliceMs;

        if (type.isCastingDot()) {
            // A loop rather than a single check, so a long slice deals every tick it spans: from
            // elapsedMs 0, a 2500 ms slice ticks at 1000 and 2000 and leaves nextTickMs at 3000.
            while (elapsedMs >= nextTickMs) {
                nextTickMs += 1000L;
                AttackBehavior.dealDamage(getSource(), getTarget(), DamageFlags.FLAT, type.getCastingDotValue(magnitude));
            }
        }

        if (notifyEachTick) {
            EventBus.post(EventFactory.createBuilding(target, source, this));
        }
    }
}
