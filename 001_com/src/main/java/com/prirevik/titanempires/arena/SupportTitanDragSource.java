/*
 * Acts as the drag source for one titan slot. Starting a drag fades the slot and gives DragAndDrop
 * a TitanDragPayload that carries the titan and its origin handler, with three card copies as drag
 * visuals; stopping the drag restores the slot.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.UIHelper;

class SupportTitanDragSource extends DragAndDrop.Source {
		
	final SupportTitansScreen screen;
	final TitanSlotTable slot;
	final UnitKind titan;
	final TitanDropHandler target;
	
	SupportTitanDragSource(SupportTitansScreen screen, Actor actor, TitanSlotTable slot, UnitKind titan, TitanDropHandler target) {
		super(actor);
		this.screen = screen;
		this.slot = slot;
		this.titan = titan;
		this.target = target;
	}
	
	@Override
	public DragAndDrop.Payload dragStart (InputEvent event, float x, float y, int pointer) {
		// Dim out the current button
		slot.getColor().a = 0.2f;
		
		// Each visual needs its own card and table, because a scene2d actor has one parent: 0.4
		// alpha over no target, full alpha over a target that accepts, and a red tint over one
		// that rejects.
		TitanDragPayload payload = new TitanDragPayload(screen, titan, target);
		TitanCard card = new TitanCard(screen, titan, true);
		Table test = new Table();
		test.add(card).size(SupportTitansScreen.getSlotSize()).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(15.0f));
		test.getColor().a = 0.4f;
		
		TitanCard card2 = new TitanCard(screen, titan, true);
		Table test2 = new Table();
		test2.add(card2).size(SupportTitansScreen.getSlotSize()).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(15.0f));
		test2.getColor().a = 1.0f;
		
		TitanCard card3 = new TitanCard(screen, titan, true);
		Table test3 = new Table();
		test3.add(card3).size(SupportTitansScreen.getSlotSize()).padRight(UIHelper.scaleForDensity(10.0f)).padBottom(UIHelper.scaleForDensity(15.0f));
		test3.setColor(1.0f, 0.0f, 0.0f, 0.6f);
		
		payload.setDragActor(test);
		payload.setValidDragActor(test2);
		payload.setInvalidDragActor(test3);
		
		return payload;
	}

	@Override
	public void dragStop (InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
		slot.getColor().a = 1.0f;				
	}
	
	
}
