package com.prirevik.titanempires.game.buff;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;

import java.util.concurrent.TimeUnit;

public class BuffHelper {

    public static final long DEFAULT_DURATION_MS = TimeUnit.SECONDS.toMillis(10);

    /**
     * Applies a buff. If the buff already exists on the target, then it will reset the duration and reset the magnitude
     * to the new value.
     *
     * @param type The type of the new buff
     * @param magnitude The new magnitude
     * @param delayMs The delay in which the buff begins
     * @param durationMs The duration of the new buff
     * @return Return the buff that was added
     */
    public static Buff applyBuff(GameEntity source, GameEntity owner, BuffType type, int magnitude, long delayMs,
            long durationMs) {
        Buff buff = owner.getEffect(type);
        if (buff == null) {
            // New buffs always start with one stack; existing buffs keep their stacks and only get
            // magnitude and timing reset.
            buff = createBuff(source, owner, type, 1, magnitude, delayMs, durationMs);
            owner.addEffect(buff);
        } else {
            buff.setMagnitude(magnitude);
            buff.restart(delayMs, durationMs);
        }
        return buff;
    }

    public static Buff applyCombatSkillBuff(GameEntity source, GameEntity owner, BuffType type, CombatSkill skill) {
        return applyCombatSkillBuff(source, owner, type, skill, 1);
    }

    /**
     * Applies a CombatSkillBuff. If the buff already exists on the target, and the existing buff is also a
     * CombatSkillBuff, then its duration is refreshed from its CombatSkill. If the existing buff is a
     * non-CombatSkillBuff, however, then an error is logged and a new CombatSkillBuff is added.
     *
     * @param type The type of the new buff
     * @param skill The skill the buff originates from
     * @param stacks The stacks of a new buff
     * @return Return the buff that was added
     */
    public static Buff applyCombatSkillBuff(GameEntity source, GameEntity owner, BuffType type, CombatSkill skill,
            int stacks) {
        final Buff existingBuff = owner.getEffect(type);
        CombatSkillBuff csb = null;
        if (existingBuff instanceof CombatSkillBuff) {
            csb = (CombatSkillBuff)existingBuff;
        } else if (existingBuff != null) {
            // The foreign buff is left on the owner, so two effects of the same type can coexist
            // after this.
            Gdx.app.error("BuffHelper", "Trying to add a CombatSkillBuff, but a non-CombatSkillBuff of this type already exists.",
                    new Throwable());
        }

        if (csb == null) {
            csb = createCombatSkillBuff(source, owner, type, skill, stacks);
            // Null is returned when no buff was created or refreshed.
            if (csb != null) {
                owner.addEffect(csb);
            }
        } else {
            // Refresh the existing buff's duration from its skill
            csb.refreshDuration();
        }
        return csb;
    }

    private static CombatSkillBuff createCombatSkillBuff(GameEntity source, GameEntity target, BuffType type, CombatSkill skill,
            int stacks) {
        // The duration is set from the skill by refreshDuration
        CombatSkillBuff csb = new CombatSkillBuff(source, target, type, stacks, skill, 0, 0);
        csb.refreshDuration();
        return csb;
    }

    public static Buff createBuff(GameEntity source, GameEntity owner, BuffType type, int stacks, int magnitude, long delayMs,
            long durationMs) {
        return new Buff(source, owner, type, stacks, magnitude, delayMs, durationMs);
    }

    public static boolean isBuffable(GameEntity o) {
        if (o instanceof ArmyUnit) {
            // Army units are checked by their building position, plain units by unit type; every
            // other entity is refused.
            return BuildingStats.isDefenseTowerWithCenter(((ArmyUnit)o).getBuildingType());
        }
        if (o instanceof Unit) {
            return UnitStats.isNotSpecial(((Unit)o).getUnitType());
        }
        // Other entities are not buffable
        return false;
    }

    public static float getBuffValue(Buff b) {
        // Total damage left over the remaining time, e.g. 2500 ms at 4 per second gives 10.
        return scaleByTime(b.getRemainingMs(), b.getType().getCastingDotValue(b.getMagnitude()));
    }

    public static float scaleByTime(long timeMs, float factor) {
        return (timeMs * factor) / 1000f;
    }

    public static boolean isUntargetable(GameEntity source, GameEntity target) {
        // Source is not consulted; either untargetable buff type is enough.
        return target.getEffect(BuffType.UNTARGETABLE) != null
                || target.getEffect(BuffType.STITCHES_UNTARGETABLE) != null;
    }
}
