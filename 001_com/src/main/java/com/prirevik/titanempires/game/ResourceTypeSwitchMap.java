/*
 * Builds two lookup tables, one per enum, that map each listed constant's ordinal to a fixed case
 * number from 1 to 4; any constant not listed keeps the default 0. Each assignment sits in its own
 * try, so if a constant is missing from the enum at run time, only that entry is skipped on
 * NoSuchFieldError and the rest are still filled.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.BuilderStatus;
import com.prirevik.titanempires.messages.ResourceType;

class ResourceTypeSwitchMap {
    /**
     * Sized from ResourceType.values(), so every ordinal has a slot; for example, GOLD's slot
     * holds 1 and TITANITE's holds 4.
     */
    static final int[] $SwitchMap$com$prirevik$titanempires$messages$ResourceType = new int[ResourceType.values().length];
    /**
     * Blank final, assigned once in the static block below.
     */
    static final int[] $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus;

    static {
        try {
            $SwitchMap$com$prirevik$titanempires$messages$ResourceType[ResourceType.GOLD.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$ResourceType[ResourceType.STONE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError2) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$ResourceType[ResourceType.ESSENCE.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError3) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$ResourceType[ResourceType.TITANITE.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError4) {
        }

        // Allocated after the ResourceType entries and sized from BuilderStatus.values(); BUILDING
        // maps to 1 and FORTIFYING to 4.
        $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus = new int[BuilderStatus.values().length];

        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus[BuilderStatus.BUILDING.ordinal()] = 1;
        } catch (NoSuchFieldError noSuchFieldError5) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus[BuilderStatus.REMOVING_OBSTACLE.ordinal()] = 2;
        } catch (NoSuchFieldError noSuchFieldError6) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus[BuilderStatus.UPGRADING.ordinal()] = 3;
        } catch (NoSuchFieldError noSuchFieldError7) {
        }

        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuilderStatus[BuilderStatus.FORTIFYING.ordinal()] = 4;
        } catch (NoSuchFieldError noSuchFieldError8) {
        }

    }
}
