/*
 * Selection callback shared by all research buttons. It forwards the chosen research and state to
 * showResearchDetail, which picks the matching detail panel.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.ui.widgets.ResearchSelectedCallback;

class ResearchSelectListener implements ResearchSelectedCallback {
	final ResearchDialog dialog;

	ResearchSelectListener(ResearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onResearchSelected(UnitType research, BattleState state) {
		this.dialog.showResearchDetail(research, state);
	}
}
