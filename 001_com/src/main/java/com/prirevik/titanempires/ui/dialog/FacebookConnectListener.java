/*
 * Handles the connect button on the lost-account dialog by calling connect on the login from
 * getFacebookLogin, with a callback that reloads the account.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class FacebookConnectListener extends ChangeListener {
    final LostAccountDialog dialog;

    FacebookConnectListener(LostAccountDialog lostAccountDialog) {
        this.dialog = lostAccountDialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.game.getCityViews().getFacebookLogin().connect(new FacebookConnectCallback(this));
    }
}
