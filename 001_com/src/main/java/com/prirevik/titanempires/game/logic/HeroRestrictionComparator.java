/*
 * Orders Building objects by the tavern level that HeroRestrictionStats gives for each unit type,
 * lowest first.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.entity.Building;

import java.util.Comparator;

final class HeroRestrictionComparator implements Comparator {
    /**
     * Raw Comparator: an argument that is not a Building throws ClassCastException.
     */
    public final int compare(Object obj1, Object obj2) {
        return compareByRequirement((Building) obj1, (Building) obj2);
    }

    public int compareByRequirement(Building e1, Building e2) {
        int e1lvlRequirement = HeroRestrictionStats.getTavernLevelForHero(e1.getUnitType(), 1);
        int e2lvlRequirement = HeroRestrictionStats.getTavernLevelForHero(e2.getUnitType(), 1);
        // Example: requirements 2 and 5 give -3, so e1 sorts before e2.
        return e1lvlRequirement - e2lvlRequirement;
    }
}
