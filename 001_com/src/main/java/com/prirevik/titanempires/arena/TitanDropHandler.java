package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitType2;

/**
 * Done by slots that hold a titan, so a drag or swap can clear them or give them another titan.
 */
public interface TitanDropHandler {
	void removeTitan(UnitType2 titan);
	void exchangeTitan(UnitType2 titan, UnitType2 otherTitan);
}
