/*
 * Handles the invite button shown in an empty friends list by switching the current friends screen
 * to its invite tab.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.ui.SocialTab;

class InviteFriendsListener extends ChangeListener {
    final FriendsTable friendsTable;

    InviteFriendsListener(final FriendsTable friendsTable) {
        this.friendsTable = friendsTable;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // If any other screen is current, the click does nothing.
        if (this.friendsTable.game.getInputHandler().getCurrentScreen() instanceof FriendsScreen) {
            ((FriendsScreen) this.friendsTable.game.getInputHandler().getCurrentScreen()).showTab(SocialTab.INVITE);
        }
    }
}
