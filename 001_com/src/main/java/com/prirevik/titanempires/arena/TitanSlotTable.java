/*
 * A table that remembers which titan it holds, so TitanDropTarget can tell an occupied slot from
 * the placeholder and read its occupant.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.UnitKind;

class TitanSlotTable extends Table {

	final SupportTitansScreen screen;
	
	private UnitKind titan;
	
	public TitanSlotTable(SupportTitansScreen screen, UnitKind titan) {
		this.screen = screen;
		this.titan = titan;
	}

	public UnitKind getTitan() {
		return titan;
	}

}
