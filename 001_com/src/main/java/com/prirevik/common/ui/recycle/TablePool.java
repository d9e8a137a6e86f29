/*
 * Pool of Tables kept with its owning scroll pane; each new Table is created with libGDX debug()
 * switched on.
 */
package com.prirevik.common.ui.recycle;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;

class TablePool extends Pool<Table> {

	final RecyclingScrollPane owner;

	TablePool(RecyclingScrollPane owner) {
		this.owner = owner;
	}

	@Override
	protected Table newObject() {
		return createTable();
	}

	protected Table createTable() {
		Table table = new Table();
		table.debug();
		return table;
	}

}
