/*
 * Names the two battle log kinds, defense and attack, that BattleLogButton tabs are keyed by.
 */
package com.prirevik.titanempires.ui.dialog;

public enum BattleLogType {
    DEFENSE_LOG,
    ATTACK_LOG
}
