/*
 * Lists the building event kinds posted through EventBus when a building changes.
 */
package com.prirevik.titanempires.game.entity;

public enum BuildingEvent {
	TIMER_TOTAL_TIME, LEVEL, BUILD_END_TIME, FORTIFICATION_REQUESTED, BOOST_END_TIME, UPGRADE_STARTED, UPGRADE_CANCELLED;

}
