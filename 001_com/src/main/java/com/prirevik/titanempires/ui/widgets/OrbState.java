/*
 * Phases a CrossroadsOrb records in its state field.
 */
package com.prirevik.titanempires.ui.widgets;

public enum OrbState {
    LOADING,
    PLAYER,
    VIP,
    LOADING_BASE
}
