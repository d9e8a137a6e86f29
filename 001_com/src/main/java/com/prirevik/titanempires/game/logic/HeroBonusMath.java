/*
 * Finds units across all of a player's worlds and converts a hero building's power into a bonus
 * multiplier that grows linearly with that power. Both finders walk the worlds in iteration order
 * and return the first match or null. They release every iterator through IteratorHelper in
 * finally blocks.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.data.hero.HeroPowerCalculator;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;

import java.util.Iterator;

public class HeroBonusMath {
    /**
     * Each world is cast to BattleState and searched with findUnitById, and the first non-null hit
     * wins.
     */
    public static ArmyUnit findActiveResearch(Player p, long id) {
        Iterator it = p.getWorlds().iterator();
        try {
            while (it.hasNext()) {
                ArmyUnit att = ((BattleState) it.next()).findUnitById(id);
                if (att != null) {
                    return att;
                }
            }
        } finally {
            IteratorHelper.markFinished(it);
        }
        return null;
    }

    /** The building of any base that holds the titan with the given id as its garrison, or null. */
    public static ArmyUnit findGarrisonBuilding(Player p, long titanId) {
        Iterator<CityWorld> worlds = p.getWorlds().iterator();
        try {
            while (worlds.hasNext()) {
                Iterator<ArmyUnit> units = worlds.next().getUnits().iterator();
                try {
                    while (units.hasNext()) {
                        ArmyUnit unit = units.next();
                        if (unit.getHeroId() == titanId) {
                            return unit;
                        }
                    }
                } finally {
                    // The inner iterator is released before the outer loop moves on, even when a
                    // match returns early.
                    IteratorHelper.markFinished(units);
                }
            }
        } finally {
            IteratorHelper.markFinished(worlds);
        }
        return null;
    }

    /**
     * No building gives the neutral 1.0, which is below the 1.05 that getLevelBonus yields at
     * power 0.
     */
    public static float getHeroBonus(Building building) {
        if (building == null) {
            return 1.0f;
        }
        return getLevelBonus(HeroPowerCalculator.heroPower(building));
    }

    /**
     * Example: with maxPower 100 and level 50, 50*0.2/100 + 1.05 = 1.15. A level equal to maxPower
     * gives 1.25, the value of getMaxBonus.
     */
    public static float getLevelBonus(int level) {
        return (((float) level) * 0.2f) / ((float) HeroPowerCalculator.maxPower()) + 1.05f;
    }

    public static float getMaxBonus() {
        return 1.25f;
    }
}
