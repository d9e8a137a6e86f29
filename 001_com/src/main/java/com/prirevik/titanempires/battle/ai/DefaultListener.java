/*
 * Gives pass-through or empty defaults for the damage, healing and targeting callbacks, so
 * subclasses override only what they need. Both adjustDamage overloads return the damage
 * unchanged, the notification hooks do nothing, and a helper queues an idle animation.
 */
package com.prirevik.titanempires.battle.ai;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;

/**
 * Default implementations of CombatListener methods.
 */
public abstract class DefaultListener implements CombatListener {

    @Override
    public float adjustDamage(Unit source, GameEntity target, DamageFlags flags, float damage, boolean targetedTarget, Vector3 finalTargetPosition) {
        return damage;
    }

    @Override
    public float adjustDamage(Unit source, GameEntity target, float damage) {
        return damage;
    }

    @Override
    public void onDamageDealt(Unit source, GameEntity target, DamageFlags flags, float damage) {

    }

    @Override
    public void applyHealingEffects(Unit source, GameEntity target, float damage) {

    }

    @Override
    public void onHeal(Unit source, GameEntity target, float damage) {

    }

    /**
     * By default every target is refused, so a subclass must override this to let its unit target
     * anything.
     */
    @Override
    public boolean canTarget(Unit currentSource, GameEntity mainTarget) {
        return false;
    }

    /**
     * Plays the idle animation a random 1 to 6 times, since nextInt(6) gives 0 to 5. Also clears
     * the move target so the unit stands still while idling.
     */
    protected void playIdle(Unit sourcer) {
        // The repeat count comes from the battle state's shared Random, so each call advances that
        // sequence.
        sourcer.addAction(EffectFactory.createBeamEffect(sourcer, AnimationState.IDLE, 1f, sourcer.getBattleState().getRandom().nextInt(6) + 1));
        sourcer.clearMoveTarget();
    }

}
