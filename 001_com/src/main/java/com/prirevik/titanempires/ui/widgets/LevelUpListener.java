/*
 * Reacts to the level-up button's change event by sending a LEVEL_UP_ITEM hero action that names
 * the item's kind. It passes the outcome to an ItemLevelUpCallback.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

class LevelUpListener extends ChangeListener {
	final ItemDetailPanel detailPanel;
	
	LevelUpListener(ItemDetailPanel detailPanel) {
		this.detailPanel = detailPanel;
	}
	
	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// Read before the action is sent, because the callback needs the old level to tell
		// crafting from levelling up.
		int previousLevel = this.detailPanel.item.getLevel();
		Map params = new EnumMap<>(ActionExtraKey.class);
		params.put(ActionExtraKey.TYPE, this.detailPanel.item.getKind().name());
		GameActions.heroAction(this.detailPanel.owner.playerState, ClientActionType.LEVEL_UP_ITEM, this.detailPanel.owner.app.getWorld(), params, new ItemLevelUpCallback(this, previousLevel));
	}
}
