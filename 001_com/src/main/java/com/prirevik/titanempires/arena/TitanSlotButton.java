/*
 * A toggle button that shows a titan card on the brown button drawable. Its SlotClickListener
 * reads titan and selectionHandler when the button is toggled on, and reports that titan and its
 * drop target.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class TitanSlotButton extends FramedButton {

	final SupportTitansScreen screen;
	UnitKind titan;
	SlotChoiceListener selectionHandler;
	
	public TitanSlotButton(SupportTitansScreen screen, DependencySkin skin, UnitKind titan, TitanDropHandler target, SlotChoiceListener selectionHandler) {
		super(skin.getDrawable("BaseScreen/buttons/button_brown"));
		this.screen = screen;
		this.titan = titan;
		this.selectionHandler = selectionHandler;
		TitanCard card = new TitanCard(screen, titan, false);
		getContentTable().add(card).expand().fill();
		setToggleMode(true);
		addListener(new SlotClickListener(this, screen, target));
	}
}
