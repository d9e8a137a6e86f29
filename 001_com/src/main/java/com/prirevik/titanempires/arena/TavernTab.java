/*
 * Identifies the two tavern tabs, stats and skills, that TavernButton is built for.
 */
package com.prirevik.titanempires.arena;

public enum TavernTab {
	TAVERN_STATS,
	TAVERN_SKILLS,
}
