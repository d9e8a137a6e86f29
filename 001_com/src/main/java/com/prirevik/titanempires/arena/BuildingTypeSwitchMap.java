/*
 * Builds a lookup from each BuildingType ordinal to a fixed case number, GOLD_MINE 1 through WALL
 * 7 in the order listed, with 0 for any other constant. Each entry is set in its own try block, so
 * if the enum at run time lacks one of these constants only that entry is skipped and the rest
 * still load. The array is sized from BuildingType.values(), so any ordinal can be looked up.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BuildingType;

class BuildingTypeSwitchMap {

    static final int $SwitchMap$com$prirevik$titanempires$messages$BuildingType[];

    static {
        $SwitchMap$com$prirevik$titanempires$messages$BuildingType = new int[BuildingType.values().length];
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.GOLD_MINE.ordinal()] = 1;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.GOLD_STORAGE.ordinal()] = 2;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.STONE_QUARRY.ordinal()] = 3;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.STONE_STORAGE.ordinal()] = 4;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.ESSENCE_MILL.ordinal()] = 5;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.ESSENCE_STORAGE.ordinal()] = 6;
        }
        catch(NoSuchFieldError ignored) { }
        try {
            $SwitchMap$com$prirevik$titanempires$messages$BuildingType[BuildingType.WALL.ordinal()] = 7;
        }
        catch(NoSuchFieldError ignored) { }
    }
}
