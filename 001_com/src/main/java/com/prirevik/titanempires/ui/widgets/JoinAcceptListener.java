/*
 * When the accept button fires, disables it so it cannot send twice, then sends an
 * AcceptKingdomMember whose userId field carries the dialog's kingdomId.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.AcceptKingdomMember;

// Parent: JoinKingdomDialog
class JoinAcceptListener extends ChangeListener {
	final JoinKingdomDialog dialog;
	
	JoinAcceptListener(JoinKingdomDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ChangeEvent e, Actor a) {
		// Nothing in this listener re-enables the button, so it stays disabled after the message
		// is sent.
		this.dialog.button.setDisabled(true);
		AcceptKingdomMember message = new AcceptKingdomMember();
		message.userId = this.dialog.kingdomId;
		this.dialog.game.getConnection().send(message);
	}
}
