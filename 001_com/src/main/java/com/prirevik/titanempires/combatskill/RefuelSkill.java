/*
 * Chance-based support skill. start accepts only a living ArmyUnit whose building type has a
 * positive attack interval. onReset then applies ENGINEER_REFUEL to that unit with a stat Y
 * percent chance. getTarget stores stat X in a static counter that every instance shares.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;

public class RefuelSkill extends CombatSkill {

    public static int refuelCharges = 0;

    @Override
    protected boolean update(long msElapsed) {
        return false;
    }

    @Override
    protected void getTarget() {
        refuelCharges = (int) SkillStats.getStatX(skillDef);
    }

    @Override
    public long getCooldown(Buff buff) {
        // 1,000,000 ms, about 16.7 minutes.
        return 1000L * 1000L;
    }

    @Override
    public boolean start() {

        if ((target.getHealthValue() > 0) &&
            (target instanceof ArmyUnit) &&
            (BuildingStats.getAttackInterval(((ArmyUnit)target).getBuildingType()) > 0)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onReset() {

        // nextFloat is in [0, 1), so a stat Y of 25 succeeds a quarter of the time. On failure the
        // target is kept and false is returned.
        if (random.nextFloat() < (SkillStats.getStatY(skillDef) / 100.0f)) {
            BuffHelper.applyCombatSkillBuff(owner, target, BuffType.ENGINEER_REFUEL, this);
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
