/*
 * Answers per-skill questions for the rest of the game. Upgrade cost and time by level come from
 * the experience table, static attributes come from GeneralSkillStats, and mana cost and the
 * X/Y/Z/W values come from evaluating formulas loaded into the dynamic table. Both table objects
 * are static fields, and their arrays and maps are read directly here, so they must be filled
 * before any getter that uses them is called. Each skill and stat has one parsed Expression shared
 * by all callers, which gets its variables set and is evaluated under a lock on that object.
 * hasStat is a separate fixed table and does not look at the loaded formulas.
 */
package com.prirevik.titanempires.game.data.hero.skills;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.Rarity;

import org.expression.parser.Expression;

public class SkillStats {

    /**
     * Starts from HeroStats.maxLevel. SkillExpStats.onSizeMismatch overwrites it with row count
     * minus one once the experience table is sized.
     */
    public static int maxLevel = HeroStats.maxLevel;

    /**
     * Returns the cost to go from level to level + 1, or -1 when no higher level exists. With
     * maxLevel 10, level 9 reads costs[10] and level 10 returns -1.
     */
    public static strictfp int getCost(int level) {
        if (level >= maxLevel) {
            return -1;
        }
        return expStats.costs[level + 1];
    }

    /**
     * Same indexing as getCost but reads the times array. With maxLevel 10, level 3 reads times[4]
     * and level 10 or above returns -1.
     */
    public static strictfp long getTime(int level) {
        if (level >= maxLevel) {
            return -1;
        }
        return expStats.times[level + 1];
    }

    /**
     * Static fields initialise in textual order, so maxLevel holds HeroStats.maxLevel before these
     * objects are built. A value later set by the experience table's sizing callback replaces it.
     */
    public static final SkillStats$SkillExpStats expStats = new SkillStats$SkillExpStats();
    public static final SkillStats$SkillDynamicStats dynamicStats = new SkillStats$SkillDynamicStats();

    /**
     * Delegates to the unitTypes lookup on the GeneralSkillStats instance, keyed by skill type.
     */
    public static strictfp UnitKind getFaction(SkillType type) {
        return GeneralSkillStats.getInstance().unitTypes.get(type);
    }

    /**
     * Delegates to the tiers lookup on the GeneralSkillStats instance.
     */
    public static strictfp Rarity getTier(SkillType type) {
        return GeneralSkillStats.getInstance().tiers.get(type);
    }

    /**
     * True exactly when the skill is in the activeKeys collection of GeneralSkillStats.
     */
    public static strictfp boolean isActive(SkillType type) {
        return GeneralSkillStats.getInstance().activeKeys.contains(type);
    }

    /**
     * True exactly when the skill is in the locationKeys collection of GeneralSkillStats.
     */
    public static strictfp boolean requiresLocation(SkillType type) {
        return GeneralSkillStats.getInstance().locationKeys.contains(type);
    }

    /**
     * Get the mana cost of using a spell of the specified type and level.
     *
     * @param casterBuilding
     * The building that is going to cast the specified spell.
     * @param abilityType
     * The type of spell.
     * @param abilityLevel
     * The level of this spell.
     */
    public static strictfp int getManaCost(Building casterBuilding, SkillType abilityType, int abilityLevel) {
        // Passes an adjustment of 0, so the result is the formula value clamped at zero. The
        // building is not consulted.
        return SkillStats.evaluateManaCost(abilityType, abilityLevel, 0);
    }

    /**
     * Evaluate a mana cost, given that the specified adjustment should be
     * applied to the end result.
     *
     * @param abilityType
     * The type of spell we want to know the mana cost of.
     * @param abilityLevel
     * The level of this spell.
     * @param baseCostAdjustment
     * An adjustment to the mana cost of the specified spell ( could be
     * negative, positive or zero, doesn't matter ).
     */
    private static strictfp int evaluateManaCost(SkillType abilityType, int abilityLevel, int baseCostAdjustment) {
        // Sets "x" to the raw level, unlike the stat getters, which pass a multiplier. For a
        // formula 10 + 5*x at level 3, evaluation gives 25. An adjustment of 0 returns 25, and an
        // adjustment of 30 returns max(0, -5) = 0.
        int finalResult;

        Expression manaEquation = dynamicStats.manaCosts.get(abilityType);
        if (manaEquation != null) {
            // The Expression is shared across callers, so setting "x" and evaluating must happen
            // under one lock. Otherwise another thread could change "x" in between and this call
            // would return a value for the wrong level.
            synchronized (manaEquation) {
                manaEquation.setVariable("x", abilityLevel);
                // The cast truncates toward zero, so 12.9 becomes 12.
                int manaResult = (int) manaEquation.evaluate();
                finalResult = Math.max(0, manaResult - baseCostAdjustment);
            }
        } else {
            // A skill with no mana formula costs nothing.
            finalResult = 0;
        }

        return finalResult;
    }

    /**
     * Taking in a spell and its level, get the value for the "X" variable of
     * that spell. If the specified spell does not have the "X" variable
     * associated with it, this method will return 0.
     */
    public static strictfp float getStatX(Skill heroAbility) {
        // Unboxes level, so a Skill with a null level throws here. Type and level are then handled
        // by the two-argument overload.
        return getStatX(heroAbility.type, heroAbility.level.intValue());
    }

    /**
     * Taking in a spell and its level, get the value for the "Y" variable of
     * that spell. If the specified spell does not have the "Y" variable
     * associated with it, this method will return 0.
     */
    public static strictfp float getStatY(Skill heroAbility) {
        return getStatY(heroAbility.type, heroAbility.level.intValue());
    }

    /**
     * Taking in a spell and its level, get the value for the "Z" variable of
     * that spell. If the specified spell does not have the "Z" variable
     * associated with it, this method will return 0.
     */
    public static strictfp float getStatZ(Skill heroAbility) {
        return getStatZ(heroAbility.type, heroAbility.level.intValue());
    }

    /**
     * Taking in a spell and its level, get the value for the "W" variable of
     * that spell. If the specified spell does not have the "W" variable
     * associated with it, this method will return 0.
     */
    public static strictfp float getStatW(Skill heroAbility) {
        return getStatW(heroAbility.type, heroAbility.level.intValue());
    }

    /**
     * Gives the formula two variables: "x" is the level multiplier and "L" is the zero-based
     * level. At level 3, x = 1.2 and L = 2. Returns 0 when the skill has no X formula.
     */
    public static strictfp float getStatX(SkillType abilityType, int abilityLevel) {
        float floatResult = 0.0F;

        Expression equationX = dynamicStats.statXs.get(abilityType);
        if (equationX != null) {
            // Locks the shared Expression so the variables set here are the ones the evaluation
            // sees.
            synchronized (equationX) {
                float levelModifier = levelMultiplier(abilityLevel);
                equationX.setVariable("x", levelModifier);
                equationX.setVariable("L", abilityLevel - 1);
                floatResult = (float) equationX.evaluate();
            }
        }

        return floatResult;
    }

    /**
     * Same evaluation as getStatX, against the Y formula map.
     */
    public static strictfp float getStatY(SkillType abilityType, int abilityLevel) {
        float floatResult = 0.0F;

        Expression equationY = dynamicStats.statYs.get(abilityType);
        if (equationY != null) {
            synchronized (equationY) {
                float levelModifier = levelMultiplier(abilityLevel);
                equationY.setVariable("x", levelModifier);
                equationY.setVariable("L", abilityLevel - 1);
                floatResult = (float) equationY.evaluate();
            }
        }

        return floatResult;
    }

    /**
     * Same evaluation as getStatX, against the Z formula map.
     */
    public static strictfp float getStatZ(SkillType abilityType, int abilityLevel) {
        float floatResult = 0.0F;

        Expression equationZ = dynamicStats.statZs.get(abilityType);
        if (equationZ != null) {
            synchronized (equationZ) {
                float levelModifier = levelMultiplier(abilityLevel);
                equationZ.setVariable("x", levelModifier);
                equationZ.setVariable("L", abilityLevel - 1);
                floatResult = (float) equationZ.evaluate();
            }
        }

        return floatResult;
    }

    /**
     * Same evaluation as getStatX, against the W formula map.
     */
    public static strictfp float getStatW(SkillType abilityType, int abilityLevel) {
        float floatResult = 0.0F;

        Expression equationW = dynamicStats.statWs.get(abilityType);
        if (equationW != null) {
            synchronized (equationW) {
                float levelModifier = levelMultiplier(abilityLevel);
                equationW.setVariable("x", levelModifier);
                equationW.setVariable("L", abilityLevel - 1);
                floatResult = (float) equationW.evaluate();
            }
        }

        return floatResult;
    }

    /**
     * Growth of the level multiplier for each spell level above the first.
     */
    private static final Float levelGrowth = 0.1F;

    /**
     * Grows linearly from 1.0 at level 1: level 5 gives 1.0 + 4 * 0.1 = 1.4, and level 0 gives
     * 0.9.
     */
    private static strictfp float levelMultiplier(int abilityLevel) {
        return 1.0F + (abilityLevel - 1) * levelGrowth;
    }

    /**
     * Answered from the fixed table in hasStat, not from whether an X formula was loaded, so the
     * two can disagree.
     */
    public static strictfp boolean hasStatX(SkillType abilityType) {
        return hasStat(abilityType, SkillStatType.STAT_X);
    }

    public static strictfp boolean hasStatY(SkillType abilityType) {
        return hasStat(abilityType, SkillStatType.STAT_Y);
    }

    public static strictfp boolean hasStatZ(SkillType abilityType) {
        return hasStat(abilityType, SkillStatType.STAT_Z);
    }

    public static strictfp boolean hasStatW(SkillType abilityType) {
        return hasStat(abilityType, SkillStatType.STAT_W);
    }

    /**
     * Nested switch on skill, then stat. A pair returns true only when both cases are listed.
     * Skills with only a default inner branch, and any skill not listed at all, return false for
     * every stat, and MANA_COST is never listed. A null abilityType throws when the outer switch
     * unboxes it.
     */
    private static strictfp boolean hasStat(SkillType abilityType, SkillStatType statType) {
        boolean didMatchCase = false;

        switch (abilityType) {
            case DAWN_BLADE:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case SWEEP:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case CAPTAINS_MARK:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case HEROIC_CHARGE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case HEAL:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case KARMA:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case MELLOW_VIBES:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case PACIFISM:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case ROCK_BOTTOM:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case SQUABBLE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case CLOBBER:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case BLUBBER:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            // BLOODRAGE is the only skill whose table entry includes STAT_W, and it does not
            // include STAT_Z.
            case BLOODRAGE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    case STAT_W:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case FRENZY:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case FURY_SLASH:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case BERSERKING:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case SHOCK_BOMB:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case REFUEL:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case DISMANTLE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case ROCKET_SCIENCE:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case DEATH_SPIRAL:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case MALICE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case RAZORS_EDGE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case RICOCHET:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case FLYING_LOTUS:
                switch (statType) {
                    default:
                        break;
                }
                break;
            // DEADLY_BLOSSOMS and ICY_WINDS are the only entries that list STAT_Z.
            case DEADLY_BLOSSOMS:
                switch (statType) {
                    case STAT_Z:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case BLOOMING_STRIKE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case FATALE_FURY:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case HALL_OF_MIRRORS:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case MISDIRECTION:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case EXPLOSIVE_EXIT:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case THE_PRESTIGE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case BLIZZARD:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case ICY_WINDS:
                switch (statType) {
                    case STAT_Z:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case DEEP_FREEZE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case FROSTBITE:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case SHIELD_WALL:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case CASTLE:
                switch (statType) {
                    case STAT_Y:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
            case KINGS_GAMBIT:
                switch (statType) {
                    default:
                        break;
                }
                break;
            case CHECKMATE:
                switch (statType) {
                    case STAT_X:
                        didMatchCase = true;
                        break;
                    default:
                        break;
                }
                break;
        }
        // False unless an inner case set it.
        return didMatchCase;
    }
}
