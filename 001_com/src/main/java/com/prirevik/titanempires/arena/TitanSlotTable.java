package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.UnitType2;

class TitanSlotTable extends Table {

	final SupportTitansScreen screen;
	
	/**
	 * The titan this slot shows; a null here makes a drop treat the slot as empty.
	 */
	private UnitType2 titan;
	
	public TitanSlotTable(SupportTitansScreen screen, UnitType2 titan) {
		this.screen = screen;
		this.titan = titan;
	}

	public UnitType2 getTitan() {
		return titan;
	}

}
