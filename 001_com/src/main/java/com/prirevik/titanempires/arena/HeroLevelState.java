/*
 * The level-up status of a titan, which drives the tavern widgets.
 */
package com.prirevik.titanempires.arena;

enum HeroLevelState {
   LEVEL_UP_AVAILABLE,
   LEVEL_UP_NEED_TITANITE,
   LEVEL_UP_IN_PROGRESS,
   NEED_TITAN_TAVERN_UPGRADE,
   TITAN_AT_MAX_LEVEL,
   TITAN_LOCKED;

}
