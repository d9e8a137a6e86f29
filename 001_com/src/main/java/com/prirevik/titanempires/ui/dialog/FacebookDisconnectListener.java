/*
 * Button listener for a linked Facebook row. Each press goes to
 * AccountRecoveryDialog.confirmClearAuth with LoginType.FACEBOOK and the user id captured when the
 * row was built.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.LoginType;

class FacebookDisconnectListener extends ChangeListener {
    final AccountRecoveryDialog dialog;
    final long userId;

    FacebookDisconnectListener(AccountRecoveryDialog dialog, long userId) {
        this.dialog = dialog;
        this.userId = userId;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.confirmClearAuth(LoginType.FACEBOOK, this.userId);
    }

}
