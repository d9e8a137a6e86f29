/*
 * Disconnect button listener for a linked Game Center row. Each press asks the dialog to confirm
 * clearing LoginType.GAME_CENTER for the user id fixed when the row was built.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.LoginType;

class GameCenterDisconnectListener extends ChangeListener {
    final AccountRecoveryDialog dialog;
    final long userId;

    GameCenterDisconnectListener(AccountRecoveryDialog dialog, long userId) {
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.confirmClearAuth(LoginType.GAME_CENTER, this.userId);
    }

}
