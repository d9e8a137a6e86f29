/*
 * Decides what pressing a chat bubble's save button does. The checks run in order: an already
 * saved battle and then a too recent save each show an error dialog. Otherwise the player's titans
 * are scanned to choose between the sleeping hero panel, a no-titans dialog, or starting the
 * replay at once. The button is disabled while a save is under way; it is re-enabled on the
 * no-titans path, or through SaveCallback when the panel closes.
 */
package com.prirevik.titanempires.ui.widgets;

import java.util.Iterator;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.BattleRating;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

/** Click listener for the save button of a {@link SaveChatBubble} */
class SaveClickListener extends ChangeListener {
	final SaveChatBubble owner;

	SaveClickListener(SaveChatBubble owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The id comes from the chat message's extra map; Long.parseLong throws if that entry is
		// missing or not a number.
		long battleId = Long.parseLong(owner.entry.message.extra.get(ChatExtraKey.BATTLE_ID));
		if (owner.app.getWorld().isBattleSaved(battleId)) {
			owner.app.getInputHandler().getCurrentScreen().showDialog(ServerError.FAILED_EMPIRE_SAVE);
		} else if (owner.app.getWorld().getLastSaveTime() + BattleRating.FOUR_HOUR_MILLIS > ServerTime.currentServerTime()) {
			owner.app.getInputHandler().getCurrentScreen().showDialog(ServerError.RECENT_EMPIRE_SAVE);
		} else {
			// Titan ids come from the notifier, and ids that findCity cannot resolve are skipped.
			// Any sleeping titan sends the player through the sleeping hero panel, even if others
			// are awake.
			boolean haveSleepingTitans = false;
			boolean haveAwakeTitans = false;
			Iterator<Long> it = owner.app.getWorld().getNotifier().getUnitIds().iterator();
			while (it.hasNext()) {
				long id = it.next().longValue();
				HeroUnit u = owner.app.getWorld().findCity(id);
				if (u != null) {
					if (!haveSleepingTitans && TitanLogic.isSleeping(u, ServerTime.toServerTime(System.currentTimeMillis()))) {
						haveSleepingTitans = true;
					}
					if (!TitanLogic.isSleeping(u, ServerTime.currentServerTime())) {
						haveAwakeTitans = true;
					}
				}
			}

			// Disabled before branching; of the three branches, only the no-titans one turns it
			// back on here.
			owner.saveButton.setDisabled(true);
			if (haveSleepingTitans) {
				new SleepingHeroPanel(new SaveCallback(this, battleId)).show();
			} else if (!haveAwakeTitans) {
				owner.saveButton.setDisabled(false);
				owner.app.getInputHandler().getCurrentScreen().showDialog(ServerError.NEED_TITANS_FOR_SAVE);
			} else {
				owner.app.getChatOverlay().setActive(false);
				owner.app.getWorld().addSaveAttempt(battleId, ServerTime.currentServerTime());
				owner.buttonLabel.setText(Localizer.getGenericText("GENERIC_LOADING"));
				owner.app.getInputHandler().showScreen(new ArenaReplayScreen(battleId, owner.entry.message.senderInfo.userID.longValue(), BattleRating.getStarCount(owner.difficulty, owner.defenderVip)));
			}
		}
	}
}
