/*
 * Forwards a slot button's change to its selection handler only when the button is left toggled on
 * and a handler is set, so untoggling a slot never counts as a choice.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SlotClickListener extends ChangeListener {
	
	final TitanSlotButton button;
	final SupportTitansScreen screen;
	final TitanDropHandler target;
	
	SlotClickListener(TitanSlotButton button, SupportTitansScreen screen, TitanDropHandler target) {
		this.button = button;
		this.screen = screen;
		this.target = target;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		if (this.button.toggled && this.button.selectionHandler != null) {
			this.button.selectionHandler.onSlotChosen(this.button.titan, this.target);
		}
	}
	
}
