/*
 * Tallies how often each hero or unit type, building type and skill appears across replays, and
 * separately across replays that failed, then logs a failure rate for each. recordPassed is called
 * for every replay, so its counters act as totals, while recordFailed fills the matching failed
 * counters. logReport divides one counter by the other. Battles whose defender user ID is zero
 * count as shadow empire attacks.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.DebugLog;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.ActivateSkillAction;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.HeroSummary;

import java.util.List;
import java.util.Map;

class ReplayStats {
    /**
     * Totals over all replays, used as denominators in logReport.
     */
    public Counter<UnitKind> heroUsage = new Counter<UnitKind>();
    public Counter<BuildingType> buildingUsage = new Counter<BuildingType>();
    public Counter<SkillType> skillUsage = new Counter<SkillType>();

    /**
     * Failure counters, whose keys decide which lines logReport prints.
     */
    public Counter<UnitKind> failedHeroUsage = new Counter<UnitKind>();
    public Counter<BuildingType> failedBuildingUsage = new Counter<BuildingType>();
    public Counter<SkillType> failedSkillUsage = new Counter<SkillType>();

    public int shadowAttacks = 0;
    public int failedShadowAttacks = 0;

    public void recordPassed(ReplayRecord replay) {
        List<UnitSummary> slots = replay.battleRecord.battleInfo.attackerSlots;
        // An attacker slot adds one per replay when it holds at least one unit, whatever the
        // count; each hero entry below adds one.
        for(UnitSummary slot : slots) {
            if(slot.count > 0)
                heroUsage.increment(slot.type);
        }
        List<HeroSummary> heroes = replay.battleRecord.battleInfo.heroes;
        for(HeroSummary hero : heroes) {
            heroUsage.increment(hero.type);
        }
        // Because getUnitTypes returns a set, a building type adds one per replay however many
        // copies the city holds.
        for(BuildingType units : replay.getUnitTypes()) {
            buildingUsage.increment(units);
        }
        List<ActivateSkillAction> skills = replay.battleRecord.extraInfo.replay.activateSkillActions;
        // Skills add one per activation, so a skill cast three times in one replay counts three.
        for(ActivateSkillAction skill : skills) {
            skillUsage.increment(skill.skillType);
        }

        if(replay.battleRecord.extraInfo.defenderInfo.userID.longValue() == 0L) {
            shadowAttacks++;
        }
    }

    public void recordFailed(ReplayRecord replay) {
        List<UnitSummary> slots = replay.battleRecord.battleInfo.attackerSlots;
        for(UnitSummary slot : slots) {
            if(slot.count > 0)
                failedHeroUsage.increment(slot.type);
        }
        List<HeroSummary> heroes = replay.battleRecord.battleInfo.heroes;
        for(HeroSummary hero : heroes) {
            failedHeroUsage.increment(hero.type);
        }
        for(BuildingType units : replay.getUnitTypes()) {
            failedBuildingUsage.increment(units);
        }
        List<ActivateSkillAction> skills = replay.battleRecord.extraInfo.replay.activateSkillActions;
        for(ActivateSkillAction skill : skills) {
            failedSkillUsage.increment(skill.skillType);
        }

        if(replay.battleRecord.extraInfo.defenderInfo.userID.longValue() == 0) {
            failedShadowAttacks++;
        }
    }

    public void logReport() {
        DebugLog.log(ReplayConsistencyTest.TAG, "---------- Heroes used ----------");
        // Only keys in the failed counters are printed, so types that never failed are left out;
        // both this section and the units section read failedHeroUsage, split by HeroStats.isHero.
        for(Map.Entry<UnitKind, Integer> count : failedHeroUsage.counts.entrySet()) {
            if(HeroStats.isHero(count.getKey())) {
                // Float percentage of failures over total uses; for example, 2 failures out of 8
                // uses logs 25.0%.
                DebugLog.log(ReplayConsistencyTest.TAG, "Replays failed " + ((float) count.getValue() * 100.0F / (float) heroUsage.getCount(count.getKey())) + "% of the time " + count.getKey() + " was used - " + count.getValue() + " / " + heroUsage.getCount(count.getKey()));
            }
        }
        DebugLog.log(ReplayConsistencyTest.TAG, "---------- Units used ----------");
        for(Map.Entry<UnitKind, Integer> count : failedHeroUsage.counts.entrySet()) {
            if(!HeroStats.isHero(count.getKey())) {
                DebugLog.log(ReplayConsistencyTest.TAG, "Replays failed " + ((float)count.getValue() * 100.0F / (float)heroUsage.getCount(count.getKey())) + "% of the time " + count.getKey() + " was used - " + count.getValue() + " / " + heroUsage.getCount(count.getKey()));
            }
        }
        DebugLog.log(ReplayConsistencyTest.TAG, "---------- Buildings used ----------");
        for(Map.Entry<BuildingType, Integer> count : failedBuildingUsage.counts.entrySet()) {
            DebugLog.log(ReplayConsistencyTest.TAG, "Replays failed " + ((float)count.getValue() * 100.0F / (float)buildingUsage.getCount(count.getKey())) + "% of the time " + count.getKey() + " was used - " + count.getValue() + " / " + buildingUsage.getCount(count.getKey()));
        }
        DebugLog.log(ReplayConsistencyTest.TAG, "---------- Skills used ----------");
        for(Map.Entry<SkillType, Integer> count : failedSkillUsage.counts.entrySet()) {
            DebugLog.log(ReplayConsistencyTest.TAG, "Replays failed " + ((float)count.getValue() * 100.0F / (float)skillUsage.getCount(count.getKey())) + "% of the time " + count.getKey() + " was used - " + count.getValue() + " / " + skillUsage.getCount(count.getKey()));
        }

        DebugLog.log(ReplayConsistencyTest.TAG, "---------- General info ----------");
        // Integer arithmetic truncates, so 1 of 3 logs 33%, and Math.max keeps a zero shadow count
        // from dividing by zero.
        DebugLog.log(ReplayConsistencyTest.TAG, "Replays failed " + (failedShadowAttacks * 100 / Math.max(1, shadowAttacks)) + "% of the shadow empire attacks " + failedShadowAttacks + " / " + shadowAttacks);
    }
}
