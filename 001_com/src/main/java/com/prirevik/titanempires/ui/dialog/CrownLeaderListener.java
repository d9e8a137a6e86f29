/*
 * Hides the crown-leader dialog and sends a CrownLeaderRequest for the stored member. It then
 * updates member roles on the current screen if that screen listens to chat events.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.CrownLeaderRequest;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.ui.ChatEventListener;
import com.prirevik.titanempires.arena.BaseScreen;

class CrownLeaderListener extends ChangeListener {
	
	CrownLeaderListener(CrownLeaderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.dialog.hide();
		CrownLeaderRequest request = new CrownLeaderRequest();
		request.userToCrown = this.dialog.leaderId;
		this.dialog.game.getConnection().send(request);
		
		BaseScreen screen = this.dialog.game.getInputHandler().getCurrentScreen();
		// Roles change locally at once, without waiting on any reply. The crowned member becomes
		// RULER and the local player becomes ELDER, and any other kind of screen gets no update.
		if(screen instanceof ChatEventListener) {
			ChatEventListener eventListener = (ChatEventListener)screen;
			eventListener.onMemberRoleChanged(this.dialog.leaderId, MemberRole.RULER);
			eventListener.onMemberRoleChanged(this.dialog.game.getWorld().getPlayerId(), MemberRole.ELDER);
		}
	}
	
	final CrownLeaderDialog dialog;
}
