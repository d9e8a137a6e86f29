/*
 * Sends lotus orbs to a target location. start refuses when no location is set and otherwise
 * requires all of the owner's actions to be done. onReset faces the location, queues the ability
 * animation and starts the skill. update waits more than 100 ms, then takes half the orbs from the
 * LotusOrbs buff, rounded up, and points each one at the location with the DEADLY_BLOSSOM phase.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class DeadlyBlossomSkill extends LotusSkillBase
{
    /**
     * Milliseconds since onReset; this drives the 100 ms delay before orbs are sent.
     */
    private long elapsedMillis;

    protected void getTarget()
    {

    }

    public boolean start()
    {
        if (locationUnset)
        {
            log.warn("Tried activating deadly blossoms without targetLoc");
            return false;
        }
        return owner.allActionsDone();
    }

    protected boolean onReset()
    {
        // Setup runs only when processActions(false) returns true; otherwise onReset returns false
        // and nothing is queued.
        if (this.owner.processActions(false))
        {
            elapsedMillis = 0;

            CombatUtil.faceCoordinates(owner, targetLocation.x, targetLocation.y);
            owner.addAction(EffectFactory.createBeamEffectSingle(owner, AnimationState.ABILITY, 1f));
            startSkill();
            
            return true;
        }
        return false;
    }

    /**
     * After 100 ms, sends half of the orbs (at least one) to the target location
     */
    protected boolean update(long millis)
    {
        elapsedMillis += millis;
        if (elapsedMillis > 100)
        {
            LotusOrbs lotus = getOrCreateLotus();
            if (lotus != null)
            {
                // Integer division rounds up: 5 orbs send 3, 4 send 2 and 1 sends 1.
                int loosedOrbs = (lotus.getSource() + 1) / 2; 
                if (loosedOrbs == 0)
                {
                    // With no orbs held, faceTarget spawns one, so the loop below has one orb to
                    // send.
                    loosedOrbs += 1;
                    lotus.faceTarget();
                }
                for (int i = 0; i < loosedOrbs; i++)
                {
                    LotusAbility ability = lotus.onDone();
                    ability.setPhase(SkillEffectType.DEADLY_BLOSSOM);
                    ability.setAnchor(targetLocation);
                }
                // Returns false once orbs are sent; it keeps returning true while waiting or while
                // no LotusOrbs buff is found.
                return false;
            }
        }
        return true;

    }

    public float canBeInterrupted()
    {
        return SkillStats.getStatY(skillDef);
    }
}
