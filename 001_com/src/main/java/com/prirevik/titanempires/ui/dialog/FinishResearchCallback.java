/*
 * Completion listener for a finish-research request. On success it rebuilds the research dialog's
 * button list for the given state and shows the detail panel for the finished research. The onDone
 * runnable, when present, runs whether or not the request succeeded.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.messages.UnitType;

class FinishResearchCallback implements LoadResultListener {
	final ResearchActionHandler handler;
	final BattleState state;
	final UnitType research;
	final Runnable onDone;

	FinishResearchCallback(ResearchActionHandler handler, BattleState state, UnitType research, Runnable onDone) {
		this.handler = handler;
		this.state = state;
		this.research = research;
		this.onDone = onDone;
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			ResearchDialog.refresh(this.handler.dialog, this.state);
			this.handler.dialog.showResearchDetail(this.research, this.state);
		}
		if (this.onDone != null) {
			this.onDone.run();
		}
	}
}
