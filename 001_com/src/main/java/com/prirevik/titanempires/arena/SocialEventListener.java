/*
 * Reacts to PairEvent events on the friends screen by their source: DIAMONDS rebuilds the friend
 * list if that panel exists, FRIENDS and GIFTS recount the tab badges, and other sources are
 * ignored.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class SocialEventListener implements GameEventListener<PairEvent> {
    final FriendsScreen screen;

    SocialEventListener(FriendsScreen friendsScreen) {
        this.screen = friendsScreen;
    }

    @Override
    public void onEvent(PairEvent event) {
        switch (event.getSource()) {
            case DIAMONDS:
                if (this.screen.friendsPanel != null) {
                    this.screen.friendsPanel.rebuildList();
                    return;
                }
                return;
            case FRIENDS:
            case GIFTS:
                this.screen.updateBadges();
                return;
            default:
                return;
        }
    }
}
