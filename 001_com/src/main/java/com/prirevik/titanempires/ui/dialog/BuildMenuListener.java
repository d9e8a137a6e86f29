/*
 * Handles a building pick from the build menu's buttons. While the tutorial flag that blocks
 * building applies to the picked type, it only shows a tutorial error popup. Otherwise it sets the
 * HUD state, passes the type to the menu's callback if one is set, and rebuilds the menu's items.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.ui.widgets.BuildingSelectionHandler;
import com.prirevik.titanempires.util.Localizer;

class BuildMenuListener implements BuildingSelectionHandler {
		
	
	final BuildMenu buildMenu;
	
	BuildMenuListener(BuildMenu buildMenu) {
		this.buildMenu = buildMenu;
	}
	
	@Override public void onSelect(BuildingType building) {
		if (TutorialManager.isFlagActiveWith(buildMenu.gameApp.getWorld(), TutorialFlag.CREATE_MENU_PREVENT_BUILDING, building)) {
			// Prevent the user from being able to buy any buildings.
			buildMenu.gameApp.getInputHandler().getCurrentScreen()
					.showPopup(Localizer.getGenericText("TUTORIAL_PREVENTED_ERROR"), 5, BadgeType.TUTORIAL);
		} else {
			buildMenu.gameApp.getInputHandler().setHudState(BadgeType.TUTORIAL);
			if (buildMenu.callback != null)
				buildMenu.callback.onBuildingKindSelected(building);
			// This runs after the callback, so the rebuilt buttons read whatever state the
			// callback changed.
			buildMenu.rebuildItems();
		}
	}
}
