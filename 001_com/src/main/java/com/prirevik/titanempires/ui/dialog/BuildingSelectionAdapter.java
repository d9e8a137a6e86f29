/*
 * Forwards a building group picked on a tab to its BuildMenu, which makes that group the menu's
 * current category.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.data.building.BuildingGroup;

class BuildingSelectionAdapter implements BuildingSelectionCallback {

	BuildingSelectionAdapter(BuildMenu buildMenu) {
		this.create = buildMenu;
	}

	@Override
	public void onBuildingSelected(BuildingGroup selectedType) {
		this.create.setCategory(selectedType);
	}

	final BuildMenu create;
}
