/*
 * Orders Building objects by tavern requirement, lowest first. When preferFirst is set, buildings
 * whose ids are in the preferred list go before the rest.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.data.hero.HeroRestrictionStats;
import com.prirevik.titanempires.game.entity.Building;

import java.util.Comparator;
import java.util.List;

final class PreferredHeroComparator implements Comparator {
    final boolean preferFirst;
    final List preferred;

    PreferredHeroComparator(boolean preferFirst, List preferred) {
        this.preferFirst = preferFirst;
        this.preferred = preferred;
    }

    public final int compare(Object first, Object second) {
        return compareEntities((Building) first, (Building) second);
    }

    public int compareEntities(Building left, Building right) {
        if (this.preferFirst) {
            // When both are preferred, or neither is and the checks below fall through, ordering
            // falls back to tavern level.
            if ((this.preferred.contains(left.getId())) && (this.preferred.contains(right.getId()))) {
                return compareByTavernLevel(left, right);
            }
            if (this.preferred.contains(left.getId())) {
                return -1;
            }
            if (this.preferred.contains(right.getId())) {
                return 1;
            }
        }
        return compareByTavernLevel(left, right);
    }

    private int compareByTavernLevel(Building left, Building right) {
        int i = HeroRestrictionStats.getTavernLevelForHero(left.getUnitType(), 1);
        int j = HeroRestrictionStats.getTavernLevelForHero(right.getUnitType(), 1);
        // Example: required levels 3 and 5 give -2, so left sorts before right.
        return i - j;
    }
}
