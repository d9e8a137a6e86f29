/*
 * Names five property keys a building can carry, such as size and mana.
 */
package com.prirevik.titanempires.game.data.building;

public enum BuildingProperty {

    CATEGORY,
    COST_TYPE,
    SIZE,
    MANA,
    SPAWN_RADIUS;

    private BuildingProperty() {
    }
}
