/*
 * Moves a unit to a chosen tile. start needs a target location, no actions in progress and a tile
 * there that is not frozen, and onReset then queues an effect at that location, keeping the unit's
 * current height, when processActions(false) allows it. The cooldown comes from stat X in seconds.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.behavior.EffectFactory;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class TeleportSkill extends BaseSkill {

    @Override
    protected void getTarget() {
        
    }

    @Override
    public boolean start() {
        boolean started = false;
        if (locationUnset) { //No target
            log.warn("Tried castling without targetLoc");
        } else if (owner.allActionsDone() && !battle.getGame().getTileAt(targetLocation.x, targetLocation.y).isFrozen()) {
            started = true;
        }
        return started;
    }

    @Override
    protected boolean onReset() {
        boolean ok = false;
        if (owner.processActions(false)) {
            // The effect uses the target's x and y with the owner's current z, so the height does
            // not change.
            owner.addAction(EffectFactory.createShieldEffectAt(this, targetLocation.x, targetLocation.y, owner.getPosition().z));
            ok = true;
        }
        return ok;
            
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

    @Override
    protected boolean update(long dt) {
        return false;
    }

    @Override
    public long getCooldown(Buff buff) {
        // Stat X is in seconds; 3 gives a cooldown of 3000 ms.
        return (long)(SkillStats.getStatX(skillDef) * 1000);
    }
    

}
