/*
 * Stacks the Orc's frenzy: the first use applies the ORC_FRENZY buff, and later uses add a stack
 * up to a limit and refresh its duration. getFrenzyEffect picks the low, medium or high visual
 * from the stack count.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class OrcFrenzySkill extends CombatSkill {

    @Override
    protected void getTarget() {
    }

    @Override
    protected boolean update(long dt) {
        return false;
    }

    @Override
    public long getCooldown(Buff buff) {
        // Stat X is in seconds and is turned into milliseconds.
        return (long)(SkillStats.getStatX(skillDef) * 1000f);
    }

    @Override
    protected boolean onReset() {
        Buff buff = owner.getTypedEffect(BuffType.ORC_FRENZY);
        if (buff == null) {
            BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.ORC_FRENZY, this);
        } else {
            // Stat Z is the stack limit; with 5, a buff at 5 stacks stays at 5 but its duration is
            // still refreshed below.
            buff.setStacks(Math.min((int)SkillStats.getStatZ(skillDef), buff.getStacks() + 1));
            if (buff instanceof CombatSkillBuff) {
                ((CombatSkillBuff)buff).refreshDuration();
            }
        }
        
        // Returns false whether the buff was added or stacked.
        return false;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }
    
    public static EffectType getFrenzyEffect(Buff buf) {
        int stacks = buf.getStacks();
        EffectType eType = EffectType.Orc_Frenzy_Low;
        // Zero to two stacks map to Low, three or four to Medium, and five or more to High.
        if (stacks >= 5) {
            eType = EffectType.Orc_Frenzy_High;
        } else if (stacks >= 3) {
            eType = EffectType.Orc_Frenzy_Medium;
        }
        return eType;
    }

}
