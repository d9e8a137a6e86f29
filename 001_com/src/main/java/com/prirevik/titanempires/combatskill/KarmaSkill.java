/*
 * Banks the scale value fed into the skill and, on each reset, fires a DRUID_KARMA buff on its own
 * owner once the bank reaches stat X; update does nothing and ends at once.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class KarmaSkill extends CombatSkill {

    float karma = 0;
    int karmaCount = 0;

    @Override
    protected boolean update(long msElapsed) {
        return false;
    }

    @Override
    protected void getTarget() {

    }

    @Override
    protected boolean onReset() {

        if (scale > 0.0f) {
            karma += scale;
            scale = 0.0f;
        }

        // Subtracting keeps the overflow. With a threshold of 10, a bank of 8 plus scale 5 makes
        // 13, one buff fires, and 3 remains; only one buff fires per call.
        if (karma >= SkillStats.getStatX(skillDef)) {
            karmaCount ++;
            karma -= SkillStats.getStatX(skillDef);
            BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.DRUID_KARMA, this);
            return true;
        }
        return false;
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }

}
