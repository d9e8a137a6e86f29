/*
 * A slot that can give up its titan or receive another in exchange.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitKind;

public interface TitanDropHandler {
	void removeTitan(UnitKind titan);
	void exchangeTitan(UnitKind titan, UnitKind otherTitan);
}
