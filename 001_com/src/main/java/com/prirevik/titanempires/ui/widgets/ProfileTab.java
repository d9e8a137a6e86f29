/*
 * Names the three profile tabs the info panel's buttons can select.
 */
package com.prirevik.titanempires.ui.widgets;

public enum ProfileTab {
    SEASON, ARMY, STATS;
}
