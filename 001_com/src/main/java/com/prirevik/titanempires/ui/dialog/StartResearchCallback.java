/*
 * Completion listener for a start-research request. It ignores the success flag and only runs
 * onDone when one was given.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class StartResearchCallback implements LoadResultListener {
	final ResearchActionHandler handler;
	final Runnable onDone;

	StartResearchCallback(ResearchActionHandler handler, Runnable onDone) {
		this.handler = handler;
		this.onDone = onDone;
	}

	@Override
	public void onResult(boolean success) {
		if (this.onDone != null) {
			this.onDone.run();
		}
	}
}
