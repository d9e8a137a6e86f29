/*
 * Column keys that BaseResearchStats.addIndexedValue stores into per-level arrays when allowed.
 */
package com.prirevik.titanempires.game.data.research;

enum ResearchStatKey {
	TC_LEVEL,
	RESEARCH_COST,
	RESEARCH_TIME;
}
