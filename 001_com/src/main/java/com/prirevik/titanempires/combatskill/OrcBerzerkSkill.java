/*
 * Builds up the Orc's berserk stacks: getTarget puts an ORC_BERZERKING buff with zero stacks on
 * the owner and reads the stack limit, and each onReset adds one stack up to that limit. onReset
 * returns true whenever the buff exists and false once it is gone.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class OrcBerzerkSkill extends CombatSkill {
    
    private int maxStacks;

    @Override
    protected void getTarget() {
        Buff buff = BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.ORC_BERZERKING, this);
        buff.setStacks(0);
        // Stat Y is the stack limit; it is only read here, so until this runs the limit is zero
        // and onReset adds nothing.
        this.maxStacks = (int)SkillStats.getStatY(skillDef);
    }

    @Override
    protected boolean onReset() {
        Buff buff = owner.getEffect(BuffType.ORC_BERZERKING);
        if (buff != null) {
            // At the limit, for example 5 of 5, the stacks stay as they are but the call still
            // returns true.
            if (buff.getStacks() < maxStacks) {
                int dmg = buff.getStacks() + 1;
                buff.setStacks(dmg);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean update(long dt) {
        return false;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
