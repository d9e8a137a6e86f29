/*
 * Carries out the actions offered by the research dialog's detail panels. An action can send a
 * city action to the server, toggle buttons in the dialog's research group, or open the upgrade
 * view of a research building. For every handled action, onDone (when not null) either runs
 * directly after the local work or is handed to a callback that runs it when the request reports
 * back. SELECT_TOWN_CENTER sends the same RESEARCH request as START_RESEARCH but without a
 * callback.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.widgets.ResearchButton;
import com.prirevik.titanempires.ui.widgets.ToggleButton;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

class ResearchActionHandler implements ResearchActionCallback {
	final ResearchDialog dialog;
	/**
	 * Used only to find the player's pending research.
	 */
	final PlayerData gameState;

	ResearchActionHandler(ResearchDialog dialog, PlayerData gameState) {
		this.dialog = dialog;
		this.gameState = gameState;
	}

	@Override
	public void startAction(ResearchAction action, UnitType research, BattleState state, Runnable onDone) {
		// Set only by SHOW_UPGRADE_TOWN_CENTER, and stays null if no research building is found.
		ArmyUnit researchBuilding = null;
		switch (action) {
			case START_RESEARCH: {
				// The research to start travels as its enum name under the TYPE key.
				Map<ActionExtraKey, String> params = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
				params.put(ActionExtraKey.TYPE, research.name());
				GameActions.cityAction((CityWorld) state, ClientActionType.RESEARCH, this.dialog.game.getWorld(),
						params, new StartResearchCallback(this, onDone));
				break;
			}
			case SHOW_CURRENT_RESEARCH: {
				// Toggles on each research button whose type equals the pending research; all
				// other buttons are left as they are.
				Iterator<ToggleButton> buttons = this.dialog.researchQueue.getButtons().iterator();
				try {
					while (buttons.hasNext()) {
						ToggleButton button = buttons.next();
						if (button instanceof ResearchButton) {
							ResearchButton researchButton = (ResearchButton) button;
							if (researchButton.getResearchType() == this.gameState.getPendingItemType()) {
								researchButton.setToggled(true);
							}
						}
					}
				} finally {
					// Called even if a toggle throws, in the same way as in the dialog's
					// refreshQueue.
					IteratorHelper.markFinished(buttons);
				}
				if (onDone != null) {
					onDone.run();
				}
				break;
			}
			case SELECT_TOWN_CENTER: {
				Map<ActionExtraKey, String> params = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
				params.put(ActionExtraKey.TYPE, research.name());
				GameActions.cityAction((CityWorld) state, ClientActionType.RESEARCH, this.dialog.game.getWorld(),
						params, null);
				if (onDone == null)
					break;
				onDone.run();
				break;
			}
			case FINISH_RESEARCH: {
				GameActions.cityAction((CityWorld) state, ClientActionType.FINISH_RESEARCH,
						this.dialog.game.getWorld(), null, new FinishResearchCallback(this, state, research, onDone));
				break;
			}
			case SHOW_UPGRADE_TOWN_CENTER: {
				// The research dialog is hidden before the upgrade view is opened.
				this.dialog.hide();
				Iterator units = state.getUnits().iterator();
				try {
					// Keeps the last research building found
					while (units.hasNext()) {
						ArmyUnit unit = (ArmyUnit) units.next();
						if (unit.getBuildingType() != BuildingType.RESEARCH) continue;
						researchBuilding = unit;
					}
				} finally {
					IteratorHelper.markFinished(units);
				}
				if (researchBuilding != null) {
					new BuildingUpgradeTable((CityBuilding) researchBuilding).playShowAnimation();
				}
				if (onDone == null) break;
				onDone.run();
				break;
			}
			// Unhandled actions return without running onDone.
			default:
				break;
		}
	}
}
