/*
 * When the invite button fires, starts the Facebook user's login, passing the world's icon name,
 * and does nothing if the city views return no Facebook user.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

// Parent: FriendInviteTab
class InviteButtonListener extends ChangeListener {
	final FriendInviteTab invite;
	
	InviteButtonListener(FriendInviteTab invite) {
		this.invite = invite;
	}
	
	@Override
	public void changed(ChangeEvent e, Actor a) {
		if(this.invite.app.getCityViews().getFacebookUser() != null) {
			this.invite.app.getCityViews().getFacebookUser().login(this.invite.app.getWorld().getIconName());
		}
	}
}
