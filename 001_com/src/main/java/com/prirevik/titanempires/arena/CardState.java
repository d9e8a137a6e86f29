package com.prirevik.titanempires.arena;

/**
 * Which variant of UnitInfoCard is shown and which button it carries.
 */
enum CardState {
    /** Shows that upgrades are available */
    UPGRADE_AVAILABLE,
    /** Shows that unit is locked in research */
    LOCKED,
    /** Shows normal view */
    DEFAULT
}
