/*
 * Handles an item count event. When the obstacle type's name starts with TREE, it flashes the city
 * overlay at the item's position. In every case it then animates the event's count of diamonds
 * from that item on screen.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.entity.Obstacle;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ItemCountEvent;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.UIHelper;

class ObjectSelectionListener implements GameEventListener<ItemCountEvent> {
	final CityScreen		outer;
	
	ObjectSelectionListener(CityScreen Owner) {
		outer = Owner;
	}
	
	@Override
	public void onEvent(ItemCountEvent event) {
		Obstacle obstacle = event.getItem();
		if (obstacle.getType().name().startsWith("TREE")) {
			outer.cityOverlay.flashAt(obstacle.getPosition().x, obstacle.getPosition().y);
		}
		// The helper takes an AbstractEntity, so the item is cast before being passed in.
		UIHelper.animateCurrencyFromActor(outer.skin, outer.isoRenderer, outer.worldRenderer, (AbstractEntity)event.getItem(), ResourceType.DIAMONDS, event.getCount());
	}
}
