/*
 * Handles the block button in ActionBlockDialog: it hides the dialog, runs the optional callback,
 * and then, for a nonzero target, sends a BlockUser message to the server and records the block in
 * the local cache.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.BlockUser;

class ActionBlockConfirmListener extends ChangeListener {
    final ActionBlockDialog owner;

    ActionBlockConfirmListener(ActionBlockDialog actionBlockDialog) {
        this.owner = actionBlockDialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.owner.hide();
        if (this.owner.callback != null) {
            this.owner.callback.run();
        }
        // A target id of 0 skips both the network message and the cache update.
        if (this.owner.targetId != 0) {
            BlockUser blockUser = new BlockUser();
            blockUser.userId = this.owner.targetId;
            this.owner.game.getConnection().send(blockUser);
            this.owner.game.getTitanCache().blockUser(this.owner.targetId);
        }
    }
}
