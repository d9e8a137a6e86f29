package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

/**
 * Load result for an action button: on success the owner is told the action finished, on failure
 * the button is enabled again.
 */
class ActionCallback2 implements LoadResultListener {
    final ActionButtonHandler handler;

    ActionCallback2(ActionButtonHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            this.handler.owner.onActionComplete();
        } else {
            this.handler.buttonPanel.getButton().setDisabled(false);
        }
    }
}
