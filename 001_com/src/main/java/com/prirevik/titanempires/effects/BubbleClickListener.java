/*
 * Forwards a change event from the treasure bubble's button to its owning TreasureBubble, which
 * then collects loot with notify set to true.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BubbleClickListener extends ChangeListener {

	final TreasureBubble owner;

	BubbleClickListener(TreasureBubble owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.owner.notifyTreasure(true);
	}
}
