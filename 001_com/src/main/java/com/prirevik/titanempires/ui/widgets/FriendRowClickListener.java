/*
 * Opens the social action popup when a friend row's frame is tapped, wiring the popup's choices
 * back through a FriendActionListener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FriendRowClickListener extends ChangeListener {
    final FriendRow row;
    final FriendRow rowView;

    FriendRowClickListener(final FriendRow row, final FriendRow rowView) {
        this.row = row;
        this.rowView = rowView;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The tapped actor is handed to the action listener so a removal can disable it
        // afterwards.
        FriendActionListener actionListener = new FriendActionListener(this, this.rowView, actor);
        ActionPopup popup = new ActionPopup(this.row.screen, actionListener);
        // The popup variant depends on whether a social reward can still be collected for this
        // friend; the row is also passed as the entity the popup positions itself against.
        popup.show(this.row.game.getWorld(), this.row.request.playerRow.info, this.row.shouldShowCollectReward() ? SocialScreen.FRIEND_LIST_SOCIAL : SocialScreen.FRIEND_LIST, this.rowView);
    }
}
