/*
 * Loads per-skill formulas from the dynamic skill stats table, one row per SkillType and one
 * column per SkillStatType. The base GeneralStats class drives the load: onSizeMismatch allocates
 * five maps, one per column, and storeCell parses each non-empty cell into an Expression and files
 * it under its row. SkillStats then reads these maps directly to evaluate mana cost and the
 * X/Y/Z/W stats. A missing map entry means that skill has no formula for that column.
 */
package com.prirevik.titanempires.game.data.hero.skills;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.SkillType;

import java.util.EnumMap;

import org.expression.parser.Expression;

public class SkillStats$SkillDynamicStats extends GeneralStats<SkillType, SkillStatType> {

    /**
     * Maps stay null until onSizeMismatch runs, so storeCell relies on that callback having fired
     * first, or put would throw.
     */
    protected EnumMap<SkillType, Expression> manaCosts;
    protected EnumMap<SkillType, Expression> statXs;
    protected EnumMap<SkillType, Expression> statYs;
    protected EnumMap<SkillType, Expression> statZs;
    protected EnumMap<SkillType, Expression> statWs;

    /**
     * Names the table file and the row and column enum types that the base class uses to map cells
     * to keys.
     */
    protected SkillStats$SkillDynamicStats() {
        this.register("dynamicskillstats.tab", SkillType.class, SkillStatType.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int row, int column) {
        this.manaCosts = new EnumMap<SkillType, Expression>(SkillType.class);
        this.statXs = new EnumMap<SkillType, Expression>(SkillType.class);
        this.statYs = new EnumMap<SkillType, Expression>(SkillType.class);
        this.statZs = new EnumMap<SkillType, Expression>(SkillType.class);
        this.statWs = new EnumMap<SkillType, Expression>(SkillType.class);
    }

    @Override
    protected strictfp void storeCell(SkillType row, SkillStatType column, String stringValue) {
        // Blank cells store nothing, so the SkillStats getters find no entry and fall back to 0.
        if (stringValue.isEmpty()) {
            return;
        }
        switch (column) {
            case MANA_COST:
                this.manaCosts.put(row, new Expression(stringValue));
                break;
            case STAT_X: {
                Expression equationX = new Expression(stringValue);
                this.statXs.put(row, equationX);
                break;
            }
            case STAT_Y: {
                Expression equationY = new Expression(stringValue);
                this.statYs.put(row, equationY);
                break;
            }
            case STAT_Z: {
                Expression equationZ = new Expression(stringValue);
                this.statZs.put(row, equationZ);
                break;
            }
            case STAT_W: {
                Expression equationW = new Expression(stringValue);
                this.statWs.put(row, equationW);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected strictfp void reportMissingRow(String id, SkillType newRow) {
        if (newRow != SkillType.DEFAULT) {
            super.reportMissingRow(id, newRow);
        }
    }
}
