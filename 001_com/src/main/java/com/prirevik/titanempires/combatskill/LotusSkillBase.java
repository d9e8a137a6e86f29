/*
 * Gives lotus skills lazy access to the owner's FLYING_LOTUS buff as a LotusOrbs, cached after the
 * first non-null lookup.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.messages.SkillType;

public abstract class LotusSkillBase extends CombatSkill
{
    private LotusOrbs lotus = null;

    protected LotusOrbs getOrCreateLotus()
    {
        return lotus != null ? lotus : (lotus = (LotusOrbs)owner.findBuff(SkillType.FLYING_LOTUS));
    }
}
