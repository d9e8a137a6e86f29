/*
 * Targeted cast. start needs a target location and an owner with every action done. onReset turns
 * the owner to face the location and queues the ability animation. update then waits just over 100
 * ms before adding the pacifism effect at that location and ending. The cooldown is a fixed 2000
 * ms.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class PacifismSkill extends CombatSkill {

    private long holdTimer = 0;

    @Override
    protected boolean update(long msElapsed) {

        holdTimer += msElapsed;
        if (holdTimer > 100L) {
            owner.addPendingAction(EffectFactory.createPacifismEffect(this,  targetLocation.x, targetLocation.y));
            return false;
        }
        return true;
    }

    @Override
    protected void getTarget() {
        // Nothing
    }

    @Override
    public long getCooldown(Buff buff) {
        return 2000L;
    }

    @Override
    public boolean start() {

        if (locationUnset) {
            log.warn("Tried pacifism without targetLoc");
            return false;
        }

        if (owner.allActionsDone()) {
            return true;
        }
        return false;

    }

    @Override
    protected boolean onReset() {

        // If the owner's actions cannot be processed, nothing starts and false is returned.
        if (owner.processActions(false)) {
            // Clearing holdTimer here makes each cast wait the full delay.
            holdTimer = 0;
            CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
            owner.addAction(EffectFactory.createBeamEffectSingle(this.owner, AnimationState.ABILITY, 1));
            startSkill();
            return true;

        }

        return false;
    }

    @Override
    public float canBeInterrupted() {
        return SkillStats.getStatZ(getFinishTick());
    }

}
