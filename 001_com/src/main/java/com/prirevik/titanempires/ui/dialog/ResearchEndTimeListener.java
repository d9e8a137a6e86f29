/*
 * EventBus listener registered by ResearchDialog. It reacts to a PairEvent whose source is the
 * research end time, and only while the player has a pending research other than NONE. It then
 * rebuilds the dialog's list for the stored city and shows that research's details.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ProfileField;
import com.prirevik.titanempires.messages.UnitType;

class ResearchEndTimeListener implements GameEventListener<PairEvent> {
	final ResearchDialog dialog;
	final CityWorld state;

	ResearchEndTimeListener(ResearchDialog dialog, CityWorld state) {
		this.dialog = dialog;
		this.state = state;
	}

	@Override
	public void onEvent(PairEvent event) {
		if (event.getSource() != ProfileField.RESEARCH_END_TIME) {
			return;
		}
		UnitType pending = this.dialog.game.getWorld().getPendingItemType();
		if (pending == null || pending == UnitType.NONE) {
			return;
		}
		ResearchDialog.refresh(this.dialog, this.state);
		this.dialog.showResearchDetail(pending, this.state);
	}
}
