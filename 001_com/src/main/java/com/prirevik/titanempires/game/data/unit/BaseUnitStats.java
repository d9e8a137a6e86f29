/*
 * Base for per-unit stat tables that keep one array slot per level for each enabled UnitStat
 * column. A subclass chooses its enabled stats and its data file. The constructor allocates only
 * those arrays, addColumn then loads the file, and addIndexedValue stores each parsed cell in the
 * matching array. Stats that are not enabled keep a null array.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.BaseStats;

import java.util.EnumSet;

public abstract class BaseUnitStats extends BaseStats<UnitStat>
{

    /**
     * Decides which arrays exist and which columns addIndexedValue accepts. It is fixed at
     * construction.
     */
    private final EnumSet<UnitStat> enabledStats;

    public final int[] damage;
    public final int[] hp;
    public final int[] researchCost;
    public final int[] tcLevel;
    public final long[] researchTime;
    public final int[] trainingCost;
    public final ArtAsset[] display;
    public final int[] heal;

    protected BaseUnitStats(String fileName, String faction, EnumSet<UnitStat> enabledStats)
    {
        super(faction);
        this.enabledStats = enabledStats;

        // Arrays have maxLevel + 1 slots so that levels 0 through maxLevel index them directly.
        // With maxLevel 10, each array has 11 entries.
        this.damage = (enabledStats.contains(UnitStat.DAMAGE)) ? new int[maxLevel + 1] : null;
        this.hp = (enabledStats.contains(UnitStat.HP)) ? new int[maxLevel + 1] : null;
        this.researchCost = (enabledStats.contains(UnitStat.RESEARCH_COST)) ? new int[maxLevel + 1] : null;
        this.tcLevel = (enabledStats.contains(UnitStat.TC_LEVEL)) ? new int[maxLevel + 1] : null;
        this.researchTime = (enabledStats.contains(UnitStat.RESEARCH_TIME)) ? new long[maxLevel + 1] : null;
        this.trainingCost = (enabledStats.contains(UnitStat.TRAINING_COST)) ? new int[maxLevel + 1] : null;
        this.display = (enabledStats.contains(UnitStat.DISPLAY)) ? new ArtAsset[maxLevel + 1] : null;
        this.heal = (enabledStats.contains(UnitStat.HEAL)) ? new int[maxLevel + 1] : null;

        // Runs last, once every enabled array exists to receive parsed values.
        addColumn(fileName, UnitStat.class);
    }

    public BaseUnitStats()
    {
        // Builds an empty table with every stat disabled. All arrays are null and addIndexedValue
        // ignores every column.
        super(1);
        this.enabledStats = EnumSet.noneOf(UnitStat.class);
        this.damage = null;
        this.hp = null;
        this.researchCost = null;
        this.tcLevel = null;
        this.researchTime = null;
        this.trainingCost = null;
        this.display = null;
        this.heal = null;
    }

    @Override
    protected void addIndexedValue(int level, UnitStat column, String value)
    {
        // Columns for disabled stats are skipped, which also keeps their null arrays from being
        // written.
        if (this.enabledStats.contains(column)) {
            switch (column) {
                case DAMAGE:
                    // A malformed number throws NumberFormatException. A level outside 0..maxLevel
                    // throws ArrayIndexOutOfBoundsException.
                    this.damage[level] = Integer.parseInt(value);
                    break;
                case HP:
                    this.hp[level] = Integer.parseInt(value);
                    break;
                case RESEARCH_COST:
                    this.researchCost[level] = Integer.parseInt(value);
                    break;
                case TC_LEVEL:
                    this.tcLevel[level] = Integer.parseInt(value);
                    break;
                case RESEARCH_TIME:
                    // Stored as the long that ParseUtil.parseDuration returns.
                    this.researchTime[level] = ParseUtil.parseDuration(value);
                    break;
                case TRAINING_COST:
                    this.trainingCost[level] = Integer.parseInt(value);
                    break;
                case DISPLAY:
                    this.display[level] = ArtAsset.fromKey(value);
                    break;
                case HEAL:
                    this.heal[level] = Integer.parseInt(value);
                    break;
            }
        }
    }
}
