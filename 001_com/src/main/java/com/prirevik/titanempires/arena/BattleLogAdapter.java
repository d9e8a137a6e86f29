/*
 * Feeds a recycling scroll pane from a mixed list where BattleEntry items become BattleLogRow
 * widgets and every other item, taken as a String, becomes a BattleLogHeader. Two bins keep the
 * two widget kinds apart. prepare reuses a widget only when its kind matches the item and adds
 * each widget it creates to the screen's rows list, and bind then fills the widget from the item.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.common.ui.recycle.RecyclingAdapter;
import com.prirevik.titanempires.messages.BattleEntry;

import java.util.List;

class BattleLogAdapter extends RecyclingAdapter {
	final WarBattleLogScreen screen;
	
	final List entries;
	final int olderStartIndex;
	
	BattleLogAdapter(WarBattleLogScreen warbattlelogscreen, List entries, int olderStartIndex) {
		super();
		screen = warbattlelogscreen;
		this.entries = entries;
		this.olderStartIndex = olderStartIndex;
	}
	
	@Override
	public int getBinCount() {
		return 2;
	}
	
	@Override
	public int getBinIndex(int index) {
		// Bin 0 holds battle entries and bin 1 everything else, matching the two widget kinds
		// built in prepare.
		return ((entries.get(index) instanceof BattleEntry) ? 0 : 1);
	}
	
	@Override
	public int getCount() {
		return entries.size();
	}
	
	@Override
	public WidgetGroup prepare(int index, WidgetGroup old) {
		// A recycled widget of the wrong kind is replaced by a fresh one rather than converted,
		// and the new one is also recorded in screen.rows.
		if(old == null) {
			if(entries.get(index) instanceof BattleEntry) {
				old = new BattleLogRow(screen);
				screen.rows.add(old);
			} else {
				old = new BattleLogHeader(screen);
				screen.rows.add(old);
			}
		} else if(entries.get(index) instanceof BattleEntry) {
			if(!(old instanceof BattleLogRow)) {
				old = new BattleLogRow(screen);
				screen.rows.add(old);
			}
		} else {
			if(!(old instanceof BattleLogHeader)) {
				old = new BattleLogHeader(screen);
				screen.rows.add(old);
			}
		}
		
		return old;
	}
	
	@Override
	public int getSpacing(int index) {
		return 0;
	}
	
	@Override
	public void bind(int index, WidgetGroup actor) {
		if(actor instanceof BattleLogRow) {
			BattleLogRow row = (BattleLogRow) actor;
			BattleEntry entry = (BattleEntry) entries.get(index);
			boolean olderReplays = false;
			// The index is a position in the mixed list, headers included; with olderStartIndex 2,
			// positions 0 and 1 pass true and position 3 passes false.
			if(index < olderStartIndex) {
				olderReplays = true;
			}
			row.update(entry, index, olderReplays);
		} else if(actor instanceof BattleLogHeader) {
			BattleLogHeader header = (BattleLogHeader) actor;
			// Any item that is not a BattleEntry is cast to String, so another type would throw
			// ClassCastException here.
			String text = (String) entries.get(index);
			header.setTitle(text);
		}
	}
}
