/*
 * A BUILDER-kind unit in a city world that keeps the resource source it was created with as its
 * home.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.UnitKind;

public class BuilderUnit extends UnitImpl {
    private ResourceSource home;

    public BuilderUnit(CityWorld city, ResourceSource home) {
        super(city, UnitKind.BUILDER);
        this.home = home;
    }

    /**
     * @return the resource building this builder belongs to
     */
    public ResourceSource getHome() {
        return home;
    }
}
