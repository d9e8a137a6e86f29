/*
 * Declares four constants, with NONE first so that its ordinal is zero.
 */
package com.prirevik.titanempires.game;

public enum UpgradeResearchType {
    NONE, 
    UPGRADE, 
    RESEARCH, 
    UPGRADE_RESEARCH;
}
