/*
 * Carries the dragged titan and the handler it came from, which TitanDropTarget.drop tells either
 * to remove the titan or to take the target's occupant in exchange.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.messages.UnitKind;

class TitanDragPayload extends DragAndDrop.Payload {
	final SupportTitansScreen screen;
	
	private UnitKind titan;
	private TitanDropHandler source;
	
	public TitanDragPayload(SupportTitansScreen screen, UnitKind titan, TitanDropHandler origin) {
		this.screen = screen;
		this.titan = titan;
		this.source = origin;
	}

	public UnitKind getTitan() {
		return titan;
	}
		
	public TitanDropHandler getSource() {
		return source;
	}
}
