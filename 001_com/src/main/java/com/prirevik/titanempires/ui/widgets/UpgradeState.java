/*
 * Seven upgrade states: available, needing titanite, in progress here or elsewhere, blocked, or at
 * maximum level.
 */
package com.prirevik.titanempires.ui.widgets;

enum UpgradeState {
    UPGRADE_AVAILABLE,
    UPGRADE_NEED_TITANITE,
    UPGRADE_IN_PROGRESS,
    UPGRADE_IN_PROGRESS_OTHER,
    BLOCKED_ON_TITAN_LEVEL,
    BLOCKED_RARITY,
    MAX_LEVEL
}
