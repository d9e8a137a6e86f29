/*
 * onReset rolls the battle's random generator against stat Y as a percentage and, on success, has
 * the owner's LotusOrbs spawn a crit orb without changing its spawn timer.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.data.hero.skills.SkillStats;

/**
 * On activation, there is a percent chance to spawn a critical lotus orb
 * 
 */
public class LotusChanceSkill extends LotusSkillBase
{
    protected void getTarget()
    {

    }

    protected boolean update(long millis)
    {
        return false;
    }

    protected boolean onReset()
    {
        // Stat Y of 25 gives 0.25, so rolls below 0.25 succeed.
        if (owner.getBattleState().getRandom().nextFloat() < SkillStats.getStatY(skillDef) / 100f)
        {
            LotusOrbs lotus = getOrCreateLotus();
            if (lotus != null)
            {
                lotus.spawnTimedOrb();
            }
        }
        // Returns false whether or not an orb was spawned.
        return false;
    }

    public float canBeInterrupted()
    {
        return 0f;
    }
}
