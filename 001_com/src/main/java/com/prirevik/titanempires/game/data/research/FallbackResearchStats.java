/*
 * Column-less research stats created by DefaultResearchMap, which it keeps as owner.
 */
package com.prirevik.titanempires.game.data.research;

class FallbackResearchStats extends BaseResearchStats {
	final DefaultResearchMap owner;
	
	FallbackResearchStats(DefaultResearchMap owner) {
		this.owner = owner;
	}
}
