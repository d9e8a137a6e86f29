/*
 * Popup action handler for a tapped friend row. It runs the shared social action handling for the
 * row's entity and then adds one extra step for removing a friend.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.dialog.ActionBlockCallback;

class FriendActionListener extends SocialActionHandler {
    final FriendRowClickListener parent;
    final Actor actor;

    FriendActionListener(final FriendRowClickListener parent, final BoardEntity entity, final Actor actor) {
        super(entity);
        this.parent = parent;
        this.actor = actor;
    }

    @Override
    public void handleAction(ActionPopup popup, PlayerAction action, ActionBlockCallback callback) {
        // The base handler always runs first; the extra step below only adds to it.
        super.handleAction(popup, action, callback);
        // The tapped actor is disabled only when the action is a removal and that actor is a
        // ToggleButton; any other actor is left as it is.
        if (action == PlayerAction.FRIEND_REMOVE && this.actor instanceof ToggleButton) {
            ((ToggleButton) this.actor).setDisabled(true);
        }
    }
}
