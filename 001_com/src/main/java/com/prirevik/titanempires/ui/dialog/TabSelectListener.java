/*
 * Handles changes of the tab button for one BuildingTab.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialContextKey;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialTriggerEvent;

/**
 * @see BuildingTab
 * @see BuildMenu
 */
class TabSelectListener extends ChangeListener {
	
	TabSelectListener(BuildingTab tab, final BuildMenu screen) {
		this.tab = tab;
		this.screen = screen;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// A change also fires when the tab is unchecked, so only a tab that is now checked acts.
		if(this.tab.tabButton.isChecked()) {
			// The selection callback is optional. The tutorial event and the rebuild still happen
			// without it.
			if(this.tab.selectionCallback != null) {
				this.tab.selectionCallback.onBuildingSelected(this.tab.buildingType);
			}
			
			// The tutorial event carries the tab's group under the TYPE key.
			TutorialTriggerEvent e = EventFactory.createTutorial(this.tab.screen.gameApp.getWorld(), TutorialEvent.CREATE_MENU_TAB_SELECTED);
			e.getParams().put(TutorialContextKey.TYPE, this.tab.buildingType);
			EventBus.post(e);
			
			// Items are rebuilt last, after the callback has had the chance to change the menu's
			// category.
			this.tab.screen.rebuildItems();
		}
	}
	
	final BuildingTab tab;
	final BuildMenu screen;
}
