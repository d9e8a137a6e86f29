package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.network.messages.Faction;

/**
 * Done by slots that hold a titan, so a drag or swap can clear them or give them another titan.
 */
public interface TitanDropHandler {
	void removeTitan(Faction titan);
	void exchangeTitan(Faction titan, Faction otherTitan);
}
