/*
 * Rolls a chance to put a deep-freeze buff on the skill's current target: start() screens the
 * target, onReset() performs the roll and applies the buff, and getCooldown() turns a stat given
 * in seconds into milliseconds. No targeting or per-tick work happens here.
 */
package com.prirevik.titanempires.combatskill;

import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.Unit;

public class AuroraDeepFreeze extends AuroraSkill {

    @Override
    protected void getTarget() {
        // do nothing
    }

    @Override
    protected boolean update(long deltaMillis) {
        // do nothing
        return false;
    }

    @Override
    public boolean start() {
        if (target instanceof Unit) {
            Unit unit = (Unit) target;
            // Freeze-immune unit types never start the skill; targets that are not Units skip this
            // check.
            if (UnitStats.isFreezeImmune(unit.getUnitType())) {
                return false;
            }
        }
        // Targets at zero or negative health are rejected.
        if (!(target.getHealthValue() <= 0)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onReset() {
        boolean retval = false;
        // Chance is statX as a percentage: statX 25 gives 0.25, and nextFloat() in [0,1) passes
        // about a quarter of the time.
        if (this.random.nextFloat() < getChance()) {
            BuffHelper.applyCombatSkillBuff(owner, target, BuffType.AURORA_DEEP_FREEZE, this);
            // The target is dropped once the buff is applied; a failed roll keeps it and returns
            // false.
            target = null;

            retval = true;
        }
        return retval;
    }

    private float getChance() {
        return SkillStats.getStatX(skillDef) / 100;
    }

    @Override
    public long getCooldown(Buff buff) {
        // statY is in seconds, so 2.5 gives 2500 ms.
        return (long) (SkillStats.getStatY(skillDef) * 1000);
    }

    @Override
    public float canBeInterrupted() {
        return 0;
    }
}
