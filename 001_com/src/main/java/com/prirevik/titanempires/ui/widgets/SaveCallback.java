/*
 * Finishes a save once the sleeping hero panel is accepted: it turns off the chat overlay, records
 * the attempt, shows a loading label and opens the battle replay. These are the same steps
 * SaveClickListener takes directly when titans are awake and none sleeps. onClose() re-enables the
 * save button that SaveClickListener disabled before showing the panel.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.logic.BattleRating;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

/** Callback for the sleeping hero panel */
class SaveCallback implements PanelListener {
	final SaveClickListener listener;
	/** The id of the battle */
	final long battleId;

	SaveCallback(SaveClickListener listener, long battleId) {
		this.listener = listener;
		this.battleId = battleId;
	}

	@Override
	public void onStart() {
		listener.owner.app.getChatOverlay().setActive(false);
		listener.owner.app.getWorld().addSaveAttempt(battleId, ServerTime.currentServerTime());
		listener.owner.buttonLabel.setText(Localizer.getGenericText("GENERIC_LOADING"));
		listener.owner.app.getInputHandler().showScreen(new ArenaReplayScreen(battleId, listener.owner.entry.message.senderInfo.userID.longValue(), BattleRating.getStarCount(
				listener.owner.difficulty, listener.owner.defenderVip)));
	}

	@Override
	public void onClose() {
		listener.owner.saveButton.setDisabled(false);
	}
}
