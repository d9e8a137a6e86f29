/*
 * Pooled event carrying the player whose tutorial stage changed; TutorialAct.setStage posts it.
 * reset drops the player so a reused instance keeps no reference.
 */
package com.prirevik.titanempires.game.tutorial;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.events.PooledEvent;

/**
 * Posted when a player's tutorial stage changes
 */
public class TutorialStateEvent extends PooledEvent {
	private Player state;
	
	public TutorialStateEvent(Player state) {
		this.state = state;
	}
	
	@Override
	public void reset() {
		this.state = null;
	}
	
	@Override
	public Object getPayload() {
		return state;
	}
	
	
}
