/*
 * Scores heroes and squads as integers and derives stat multipliers from hero level and rarity.
 * heroPower adds a rarity base from tierValues to weighted sums of level, skill levels and item
 * levels; squadPower, rowBonus and the multiplier all build on it or on maxPower. The formation
 * lookups first find a hero's index in the order of the player's notifier keys, then treat that
 * index as a row of three formation slots. maxPower is computed lazily into a static cache that
 * all callers share.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.hero.skills.SkillStats;
import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Garrison;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.FormationPosition;

import java.util.Iterator;
import java.util.Map;

public class HeroPowerCalculator {

    private static final Map<Rarity, Integer> tierValues = new TierValueMap(Rarity.class);
    /**
     * Stays at -1 until maxPower first runs; any value at or below zero makes maxPower compute it
     * again.
     */
    private static int maxPowerCache = -1;
    
    public static int heroPower(Building hero) {
        // A null hero scores 0, so rowBonus and squadPower can add a missing hero without
        // checking.
        if (hero == null) {
            return 0;
        }
        
        // Rarity base, e.g. RARE gives 500; then level 10 adds 600, skills of level 2 and 3 add
        // 75, and one item of level 4 adds 40, for 1215.
        int heroPower = tierValues.get(hero.getRarity()).intValue();
        
        heroPower += hero.getLevel() * 60;
        
        Iterator<Skill> abilities = hero.getEquipment().iterator();
        try {
            while (abilities.hasNext()) {
                heroPower += abilities.next().level.intValue() * 15;
            }
        } finally {
            // Runs even if an element access throws, so the iterator is always handed back to
            // IteratorHelper.
            IteratorHelper.markFinished(abilities);
        }
        Iterator<Garrison> garrisons = hero.getItems().iterator();
        try {
            while (garrisons.hasNext()) {
                heroPower += garrisons.next().getLevel() * 10;
            }
        } finally {
            IteratorHelper.markFinished(garrisons);
        }
        return heroPower;
    }
    
    public static int squadPower(Player player) {
        int squadPower = 0;
        // Each entry in the player's city iterable is scored as a hero; an empty iterable gives 0.
        Iterator<Building> heroes = player.getCityIterable().iterator();
        try {
            while (heroes.hasNext()) {
                squadPower += heroPower(heroes.next());
            }
        } finally {
            IteratorHelper.markFinished(heroes);
        }
        return squadPower;
    }
    
    public static void refreshSquadPower(Player player){
        player.setSquadPower(squadPower(player));
    }
    
    public static int maxPower(){
        if(maxPowerCache <= 0) {
            // Upper bound: the legendary base plus max hero level, four skills at max skill level
            // and three items at max item level.
            maxPowerCache = tierValues.get(Rarity.LEGENDARY);
            maxPowerCache += HeroStats.maxLevel * 60;
            maxPowerCache += SkillStats.maxLevel * 4 * 15;
            maxPowerCache += ItemStats.getMaxHeroLevel() * 3 * 10;
        }
        return maxPowerCache;
    }
    
    private static int indexOfHero(Player player, long heroId) {
        if (player == null) {
            return -1;
        }
        // A hero's index is its position in the key iteration order; the finally block still
        // releases the iterator on the early return.
        Iterator<Long> ids = player.getNotifierView().getKeys().iterator();
        try {
            int index = 0;
            while (ids.hasNext()) {
                if (heroId == ids.next().longValue()) {
                    return index;
                }
                index++;
            }
        } finally {
            IteratorHelper.markFinished(ids);
        }
        return -1;
    }
    
    public static int heroBonus(Player player, long heroId) {
        int index = indexOfHero(player, heroId);
        if (index < 0) {
            return 0;
        }
        // The hero's index serves as the row number; an index above 2 matches no case in rowBonus
        // and gives 0.
        return rowBonus(player, index);
    }
    
    public static int heroBonusFromLineup(Player player, long heroId) {
        int index = indexOfHero(player, heroId);
        if (index < 0) {
            return 0;
        }
        return rowFilledCount(player.getNotifierView(), index);
    }
    
    /**
     * Sums heroPower over the left, middle and right slots of row 0, 1 or 2, passing each slot's
     * counter to getCity.
     */
    private static int rowBonus(Player player, int row) {
        int bonus = 0;
        UnitStatProvider stats = player.getNotifierView();
        switch (row) {
            case 0:
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.FIRST_LEFT)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.FIRST_MIDDLE)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.FIRST_RIGHT)));
                break;
            case 1:
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.SECOND_LEFT)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.SECOND_MIDDLE)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.SECOND_RIGHT)));
                break;
            case 2:
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.THIRD_LEFT)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.THIRD_MIDDLE)));
                bonus += heroPower(player.getCity(stats.getCounter(FormationPosition.THIRD_RIGHT)));
                break;
                
        }
        return bonus;
    }
    
    /**
     * Counts the slots in the row whose counter is positive, so the result lies between 0 and 3.
     */
    private static int rowFilledCount(UnitStatProvider stats, int row) {
        int bonus = 0;
        switch (row) {
            case 0:
                bonus += (stats.getCounter(FormationPosition.FIRST_LEFT) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.FIRST_MIDDLE) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.FIRST_RIGHT) > 0 ? 1 : 0);
                break;
            case 1:
                bonus += (stats.getCounter(FormationPosition.SECOND_LEFT) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.SECOND_MIDDLE) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.SECOND_RIGHT) > 0 ? 1 : 0);
                break;
            case 2:
                bonus += (stats.getCounter(FormationPosition.THIRD_LEFT) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.THIRD_MIDDLE) > 0 ? 1 : 0);
                bonus += (stats.getCounter(FormationPosition.THIRD_RIGHT) > 0 ? 1 : 0);
                break;
                
        }
        return bonus;
    }
    
    public static float heroMultiplier(Building hero) {
        // The Rarity ordinal serves as the tier, so reordering the Rarity constants changes the
        // result.
        return multiplier(hero.getLevel(), hero.getRarity().ordinal());
    }
    
    public static float multiplier(int level, int tier) {
        float multiplier = 1.0f;
        
        float levelMult = 0.02f * level;
        // The factor 3 here cancels the 3 below, so the tier term is 0.08 * tier / maxPower();
        // e.g. level 10, tier 3 and maxPower 12000 give 1 + 0.2 + 0.00002 = 1.20002.
        float tierMult = (1f * tier) / (1f * (maxPower() * 3));
        
        multiplier += levelMult;
        multiplier += 3 * tierMult * 0.08f;
        return multiplier;
    }
}
