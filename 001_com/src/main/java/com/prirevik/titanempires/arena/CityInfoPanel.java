/*
 * Building info panel for a visited city that reuses the shared building panel but offers a single
 * action. getActions ignores the building and city it receives.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.UnitSlot;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.CityBuildingPanel;

import java.util.ArrayList;
import java.util.List;

class CityInfoPanel extends CityBuildingPanel {
	final VisitCityScreen screen;

	CityInfoPanel(VisitCityScreen screen, GameApplication app, DependencySkin skin) {
		super(app, skin);
		this.screen = screen;
	}

	@Override
	protected List<UnitSlot> getActions(CityBuilding entity, CityWorld city) {
		// Each call returns a fresh list holding only the INFO slot, so callers never share one
		// list between calls.
		ArrayList<UnitSlot> actions = new ArrayList<UnitSlot>();
		actions.add(new UnitSlot(ClientActionType.INFO));
		return actions;
	}
}
