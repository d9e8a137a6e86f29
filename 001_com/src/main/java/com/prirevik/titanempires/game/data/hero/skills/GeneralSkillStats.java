/*
 * Singleton that loads skillstats.tab rows keyed by SkillType. From the columns it keeps four
 * skill properties: the unit kind, the rarity tier, whether the skill is active and whether it
 * requires a location. GeneralStats drives the loading and calls storeCell for each cell, and
 * storeCell writes into these maps and sets.
 */
package com.prirevik.titanempires.game.data.hero.skills;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.SkillType;

import java.util.EnumMap;
import java.util.EnumSet;

public class GeneralSkillStats extends GeneralStats<SkillType, SkillField> {
    private static final GeneralSkillStats instance = new GeneralSkillStats();

    protected final EnumMap<SkillType, UnitKind> unitTypes;
    protected final EnumMap<SkillType, Rarity> tiers;
    protected final EnumSet<SkillType> activeKeys;
    protected final EnumSet<SkillType> locationKeys;

    public static GeneralSkillStats getInstance() {
        return instance;
    }

    private GeneralSkillStats() {
        this.unitTypes = new EnumMap<>(SkillType.class);
        this.tiers = new EnumMap<>(SkillType.class);
        this.activeKeys = EnumSet.noneOf(SkillType.class);
        this.locationKeys = EnumSet.noneOf(SkillType.class);
        // The collections are created before register so that storeCell has targets for any cells
        // it receives.
        this.register("skillstats.tab", SkillType.class, SkillField.class);
    }

    @Override
    protected void reportMissingRow(String sheetLabel, SkillType skillType) {
        // A missing row for DEFAULT goes unreported; a missing row for any other skill type goes
        // to the base report.
        if (skillType != SkillType.DEFAULT) {
            super.reportMissingRow(sheetLabel, skillType);
        }
    }

    @Override
    protected void storeCell(SkillType skillType, SkillField statType, String cellText) {
        switch (statType) {
            case HERO:
                // Kind text that does not parse falls back to UnitKind.DEFAULT, just as TIER falls
                // back to Rarity.COMMON.
                this.unitTypes.put(skillType, EnumUtil.parseEnumOr(UnitKind.class, cellText, UnitKind.DEFAULT));
                return;
            case TIER:
                this.tiers.put(skillType, EnumUtil.parseEnumOr(Rarity.class, cellText, Rarity.COMMON));
                return;
            case IS_ACTIVE:
                // Only text equal to true, ignoring case, adds the key; other text leaves the set
                // as it is and never removes an earlier entry.
                if (Boolean.parseBoolean(cellText)) {
                    this.activeKeys.add(skillType);
                    return;
                }
                return;
            case REQUIRES_LOCATION:
                if (Boolean.parseBoolean(cellText)) {
                    this.locationKeys.add(skillType);
                    return;
                }
                return;
            // Any other column is ignored.
            default:
                return;
        }
    }
}
