/*
 * On-hit stun. start accepts only a non-null buffable target, and onReset applies STUN with a stat
 * X percent chance, clearing the target on success. The cooldown is stat Y seconds converted to
 * milliseconds, so 2.5 gives 2500.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class StunSkill extends CombatSkill {

    @Override
    protected boolean update(long msElapsed) {
        return false;
    }

    @Override
    protected void getTarget() {
        //do nothing    
    }

    @Override
    public long getCooldown(Buff buff) {
        return (long)(SkillStats.getStatY(skillDef) * 1000f);
    }
    
    @Override
    public boolean start() {
        if (target == null) {
            return false;
        }
        return BuffHelper.isBuffable(target);
    }

    @Override
    protected boolean onReset() {

        // On failure the target stays set and false is returned.
        if (random.nextFloat() < (SkillStats.getStatX(skillDef) / 100.0f)) {
            BuffHelper.applyCombatSkillBuff(owner, target, BuffType.STUN, this);
            target = null;
            return true;
        }
        return false;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
