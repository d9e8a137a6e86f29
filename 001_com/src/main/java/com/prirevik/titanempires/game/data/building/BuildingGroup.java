/*
 * Lists the groups a building can belong to, and marks four of them (resources, defenses, army and
 * treasure) as the economy groups.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;
import java.util.Set;

public enum BuildingGroup {

    DEFAULT,
    RESOURCES,
    DEFENSES,
    ARMY,
    TREASURE,
    AVATAR,
    SHIELD,
    BUILDERS,
    VIP_ACCESS,
    TRAPS;

    public static Set<BuildingGroup> economyGroups = EnumSet.of(RESOURCES, DEFENSES, ARMY, TREASURE);

    /**
     * Returns the same EnumSet instance that the public field holds, not a copy.
     */
    public static Set<BuildingGroup> getEconomyGroups() {
        return economyGroups;
    }
}
