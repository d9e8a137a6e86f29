package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.EntityCountEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

/**
 * Listener that adds mana with an animation to the attack screen
 * when an entity count event arrives
 */
/* package */  class AttackScreenListener implements GameEventListener<EntityCountEvent> {
	
	/**
	 * Mana is added to this screen with the event's count, and the event's entity is cast to
	 * AbstractEntity.
	 */
	final BaseAttackScreen screen;
	
	AttackScreenListener(BaseAttackScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onEvent (EntityCountEvent event) {
		
		screen.addManaWithAnimation(event.getCount(), (AbstractEntity) event.getEntity());
	}
}
