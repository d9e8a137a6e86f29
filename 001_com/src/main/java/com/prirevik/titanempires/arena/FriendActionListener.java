/*
 * Passes the action picked from a header button to the screen's SocialActionHandler, with null as
 * the first argument and a callback that refreshes the current screen.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.ActionSelectListener;
import com.prirevik.titanempires.ui.widgets.PlayerAction;

class FriendActionListener implements ActionSelectListener {
    final MessagingScreen screen;

    FriendActionListener(MessagingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onActionSelected(PlayerAction action) {
        screen.friendActions.handleAction(null, action, new FriendActionCallback(this));
    }
}
