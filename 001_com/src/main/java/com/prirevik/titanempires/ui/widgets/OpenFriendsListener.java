/*
 * Handles the friend request notification's button by opening a new friends screen on its friends
 * tab.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.ui.SocialTab;

class OpenFriendsListener extends ChangeListener {
    final FriendRequestPanel panel;

    OpenFriendsListener(final FriendRequestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A new FriendsScreen is built on every click rather than reusing an existing one.
        this.panel.game.getInputHandler().showScreen(new FriendsScreen(SocialTab.FRIENDS));
    }
}
