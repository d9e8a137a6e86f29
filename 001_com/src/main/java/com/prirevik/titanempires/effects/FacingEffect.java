/*
 * Shows a city building whose sprite variant comes from an edge mode, set once by the constructor
 * and again by each setFacing call.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.EdgeMode;
import com.prirevik.titanempires.ui.DependencySkin;

/**
 * Building whose sprite variant follows an edge mode.
 */
public class FacingEffect extends BaseEffect {

    private EdgeMode facing;

    public FacingEffect(RepresentationManager newRepManager, CityBuilding newUnit, EdgeMode facing, DependencySkin dependencies) {
        super(newRepManager, newUnit, dependencies, true);
        setFacing(facing);
    }

    /**
     * Maps NORMAL, UP_LEFT, UP_RIGHT and BOTH to variants 0 to 3; a mode outside these cases
     * leaves variant as it was, though facing is still stored.
     */
    public void setFacing(EdgeMode dir) {
        this.facing = dir;
        switch (dir) {
            case NORMAL:
                this.variant = 0;
                break;
            case UP_LEFT:
                this.variant = 1;
                break;
            case UP_RIGHT:
                this.variant = 2;
                break;
            case BOTH:
                this.variant = 3;
                break;
        }
    }
}
