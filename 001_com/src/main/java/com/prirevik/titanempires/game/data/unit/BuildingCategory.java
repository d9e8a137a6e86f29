/*
 * Groups building types into targeting categories and answers whether a given BuildingType falls
 * into one. isInCategory switches on the category and then tests the building, either directly
 * against WALL or TOWN_CENTER or through a nested switch over the member types. A building type
 * can belong to several categories at once: TOWN_CENTER is both RESOURCES and KEEP_WALLS, and
 * every ADVANCED_DEFENSES type is also in DEFENSES. UnitStats.getMultiplier calls isInCategory to
 * decide whether a unit's preferred-target bonus applies.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.titanempires.messages.BuildingType;

/** Categories of buildings that units may target. */
public enum BuildingCategory {
    NONE, RESOURCES, DEFENSES, WALLS, NON_WALLS, KEEP_WALLS, ADVANCED_DEFENSES;

    /**
     * NONE has no case in the outer switch, so it leaves result at false and matches no building.
     */
    public boolean isInCategory(BuildingType building) {
        boolean result = false;
        switch (this) {
            case NON_WALLS:
                // Every type except WALL counts, TOWN_CENTER included.
                result = !(building.equals(BuildingType.WALL));
                break;
            case WALLS:
                result = building.equals(BuildingType.WALL);
                break;
            case KEEP_WALLS:
                // Only the town center counts here; walls themselves do not match this category.
                result = building == BuildingType.TOWN_CENTER;
                break;
            case RESOURCES:
                // TOWN_CENTER also appears here, so it counts as a resource building as well as a
                // KEEP_WALLS target.
                switch (building) {
                    case GOLD_MINE:
                    case GOLD_STORAGE:
                    case STONE_QUARRY:
                    case STONE_STORAGE:
                    case TITAN_TAVERN:
                    case TOWN_CENTER:
                        result = true;
                        break;
                    default:
                        result = false;
                        break;
                }
                break;
            case ADVANCED_DEFENSES:
                switch (building) {
                    case CATAPULT:
                    case FIREBALL_TOWER:
                    case LIGHTNING_TOWER:
                    case DWARVEN_TOWER:
                    case MARKSMAN_TOWER:
                    case SKYWARD:
                        result = true;
                        break;
                    default:
                        result = false;
                        break;

                }
                break;
            case DEFENSES:
                // the advanced defenses are also counted as ordinary defenses
                switch (building) {
                    // CANNON and ARCHER_TOWER are the only members that are not also in
                    // ADVANCED_DEFENSES.
                    case CANNON:
                    case ARCHER_TOWER:
                    case CATAPULT:
                    case FIREBALL_TOWER:
                    case LIGHTNING_TOWER:
                    case DWARVEN_TOWER:
                    case MARKSMAN_TOWER:
                    case SKYWARD:
                        result = true;
                        break;
                    default:
                        result = false;
                        break;

                }
                break;
        }

        return result;
    }
}
