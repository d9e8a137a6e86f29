/*
 * Wraps an ActorHolder whose child is either a TitanSlotTable or the empty placeholder. The child
 * is tinted green during a drag and its tint is restored on reset; a drop moves or swaps titans
 * between the payload's origin and this holder.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.widgets.ActorHolder;

class TitanDropTarget extends DragAndDrop.Target implements TitanDropHandler {
	
	final SupportTitansScreen screen;
	
	private ActorHolder slotTable;
	
	public TitanDropTarget(SupportTitansScreen screen, ActorHolder test) {
		super(test);
		this.screen = screen;
		
		slotTable = test;
	}

	@Override
	public boolean drag (DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
		slotTable.getChild().setColor(Color.GREEN);
		return true;
	}
	
	@Override
	public void drop (DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
		if (!(payload instanceof TitanDragPayload)) return;
		TitanDragPayload data = (TitanDragPayload)payload;
		UnitKind titan = data.getTitan();
		TitanDropHandler dropHandler = data.getSource();		
		UnitKind existing = null;
		if (slotTable.getChild() instanceof TitanSlotTable) {
			existing = ((TitanSlotTable)slotTable.getChild()).getTitan();
		}
		
		// Handle the source
		if (existing != null) {
			// An occupied target sends its titan back to the origin, while an empty one leaves the
			// origin empty. Either way this holder then gets a fresh slot for the dragged titan.
			dropHandler.exchangeTitan(titan, existing);
		} else {
			dropHandler.removeTitan(titan);
		}
		TitanSlotTable slot = screen.createSlot(titan, this, null);
		// Update the current
		slotTable.setChild(slot);
	}
	
	@Override
	public void reset (DragAndDrop.Source source, DragAndDrop.Payload payload) {
		// Undo tint
		if (!(slotTable.getChild() instanceof TitanSlotTable)) {
			slotTable.getChild().setColor(SupportTitansScreen.DIM_COLOR);
		} else {
			slotTable.getChild().setColor(Color.WHITE);
		}
	}

	@Override
	public void removeTitan(UnitKind titan) {
		// The titan argument is not used; the holder always becomes the placeholder.
		slotTable.setChild(screen.createSquareBackground());
	}

	@Override
	public void exchangeTitan(UnitKind titan, UnitKind otherTitan) {
		 // Only otherTitan is shown; the first argument is not used.
		 TitanSlotTable slot = screen.createSlot(otherTitan, this, null);
		 slotTable.setChild(slot);
	}
}
