package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.network.messages.Faction;

class TitanSlotTable extends Table {

	final SupportTitansScreen screen;
	
	/**
	 * The titan this slot shows; a null here makes a drop treat the slot as empty.
	 */
	private Faction titan;
	
	public TitanSlotTable(SupportTitansScreen screen, Faction titan) {
		this.screen = screen;
		this.titan = titan;
	}

	public Faction getTitan() {
		return titan;
	}

}
