/*
 * Counts the Orc's attacks and applies the ORC_FURY_SLASH buff to the owner each time the count
 * reaches the threshold read from stat X in getTarget.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

public class OrcFurySlashSkill extends CombatSkill {
    
    private int hitCount;
    private float hitsPerSlash;

    @Override
    protected void getTarget() {
        // Starting at 1 makes the first buff come one call early: with threshold 3 it comes on the
        // second call, then on every third.
        hitCount = 1;
        hitsPerSlash = SkillStats.getStatX(skillDef);
    }

    @Override
    protected boolean onReset() {
        hitCount++;
        if (hitCount >= hitsPerSlash) {
            // Subtracting keeps any excess instead of resetting; the compound assignment casts
            // back to int, so a threshold of 2.5 at count 3 leaves 0.
            hitCount -= hitsPerSlash;
            BuffHelper.applyCombatSkillBuff(owner, owner, BuffType.ORC_FURY_SLASH, this);
            return true;
        }
        return false;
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
