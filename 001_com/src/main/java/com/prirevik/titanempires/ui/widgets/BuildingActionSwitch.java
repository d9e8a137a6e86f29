/*
 * Maps each ClientActionType constant's ordinal to a small case number so a switch over building
 * actions can branch on an int. The table is filled once, when the class is first used, and is
 * only read after that.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ClientActionType;

/** Ordinal lookup table for switches over {@link ClientActionType}. */
class BuildingActionSwitch {
    /**
     * The length equals the number of constants, so every ordinal is a valid index. Constants not
     * listed below keep 0. For example, SHOW_TITANS reads 3, while an unlisted constant reads 0.
     */
    static final int[] buildingActionMap = new int[ClientActionType.values().length];

    static {
        // Each entry has its own try so that a constant missing at run time, which throws
        // NoSuchFieldError, skips only that entry and leaves it 0. The rest still get filled.
        try {
            buildingActionMap[ClientActionType.REMOVE_OBSTACLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_GARRISON_TITAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_TITANS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.EMPIRE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.CANCEL_UPGRADE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.CANCEL_BUILD.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.CANCEL_OBSTACLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_CANCEL_BUILD.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_CANCEL_UPGRADE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_UPGRADE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.FINISH_BUILD.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.FINISH_OBSTACLE.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.FINISH_UPGRADE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_EDIT_ARMY.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            buildingActionMap[ClientActionType.SHOW_REQUEST_FORTIFICATION.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Sixteen constants are listed, numbered 1 to 16 in the order written here.
            buildingActionMap[ClientActionType.SHOW_BOOST.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
