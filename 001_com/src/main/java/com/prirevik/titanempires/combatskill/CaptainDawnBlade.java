/*
 * Throws a blade at a chosen location. start() requires a set location and an owner with no
 * pending actions. onReset() faces the owner there, queues the ABILITY2 animation and starts the
 * skill. update() then waits just over 100 ms before spawning the blade effect at the owner, which
 * moves toward targetLocation. The damage multiplier comes from statX.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.EffectType;

public class CaptainDawnBlade extends CombatSkill {

    /**
     * Milliseconds since the cast began; reset in onReset().
     */
    private long elapsed = 0;

    @Override
    protected void getTarget() {
    }

    @Override
    public float getMultiplierFor(GameEntity caster) {
        return SkillStats.getStatX(skillDef);
    }

    @Override
    public boolean start() {
        if (locationUnset) {
            log.warn("Tried throwing blade without targetLoc");
        } else if (owner.allActionsDone()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onReset() {
        if (this.owner.processActions(false)) {
            elapsed = 0;
            // The flag marks the location as used; targetLocation keeps its coordinates, which
            // update() still reads.
            locationUnset = true;
            CombatUtil.faceCoordinates(this.owner, targetLocation.x, targetLocation.y);
            owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY2, 1f));
            startSkill();
            return true;
        }
        return false;
    }

    @Override
    public boolean update(long deltaMillis) {
        elapsed += deltaMillis;
        // With 16 ms ticks the blade spawns on the seventh tick (112 ms); returning true until
        // then keeps the skill running.
        if (elapsed > 100) {
            locationUnset = true;
            BattleState state = owner.getBattleState();

            EffectEntity effect = state.getListenerQueue().create(state);
            effect.setEffectType(EffectType.CAPTAIN_DAWN_BLADE);
            effect.setPosition(owner.getPosition());
            state.addProjectile(effect);

            effect.addAction(EffectFactory.createBladeMovement(this, effect, targetLocation));

            return false;
        }
        return true;
    }

    @Override
    public float canBeInterrupted() {
        return 2;
    }
}
