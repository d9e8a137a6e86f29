/*
 * Picks a launch or cast effect for a special attack from the target's effect type and plays it at
 * the attacking entity's position through the shared context. Cannonball fire is also tweened a
 * short way toward the attack position, acolyte casts vary with the caster's stack count, and
 * unlisted types play nothing.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PositionEvent;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Special attack event handler.
 */
class SpecialAttackListener implements GameEventListener<PositionEvent> {
    final UnitEffectLayer owner;
    SpecialAttackListener(UnitEffectLayer owner) { this.owner = owner; }

    @Override
    public void onEvent(PositionEvent value) {
        switch (value.getTarget().getEffectType()) {
            case CANNONBALL: {
                // Owned by this layer through the third argument, unlike the catapult, shockwave
                // and ice effects, which pass null.
                ParticleEffectActor actor = owner.context.playEffect(EffectType.Building_Cannon_Fire, value.getEntity()
                        .getPosition(), owner, true);

                Vector3 offset = ScratchPools.obtainVector3();
                // Aims a point 4 units from the fire effect along the direction to the attack
                // position by subtracting, normalizing to length 1, scaling by 4 and adding back;
                // an actor at (0,0,0) and a target at (10,0,0) give (4,0,0).
                offset.set(value.getPosition()).sub(actor.getPosition()).nor().scl(4).add(actor.getPosition());
                aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(actor, 7, 1.0F).target(offset.x, offset.y, offset.z).ease(aurelienribon.tweenengine.TweenEquations.easeNone))
                        .start(owner.context.getTweenManager());
                // target received the three floats by value, so the scratch vector can go back to
                // the pool right after the tween starts.
                ScratchPools.freeVector3(offset);
                break;
            }
            case CATAPULT_STONE: {
                owner.context.playEffect(EffectType.Building_Catapult_Launch, value.getEntity().getPosition(), null, true);
                break;
            }
            case SHOCKWAVE: {
                owner.context.playEffect(EffectType.Hammersmith_Hammer_Impact, value.getEntity().getPosition(), null, true);
                break;
            }
            case ACOLYTE_MAGIC1:
            case ACOLYTE_MAGIC2:
            case ACOLYTE_MAGIC3:
            case ACOLYTE_MAGIC4:
            case ACOLYTE_MAGIC5: {
                // Null for stack counts outside 1 to 5, and then nothing is played.
                EffectType effectType = UnitEffectLayer.findAcolyteCastEffect(value.getEntity());
                if (effectType != null) {
                    owner.context.playEffect(effectType, value.getEntity().getPosition(), owner, true);
                }
                break;
            }
            case ICE_MAGIC: {
                owner.context.playEffect(EffectType.Frost_Mage_Cast, value.getEntity().getPosition(), null, true);
                break;
            }
            default: {
                break;
            }
        }
    }
}
