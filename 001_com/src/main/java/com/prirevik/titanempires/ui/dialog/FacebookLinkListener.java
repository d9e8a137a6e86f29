/*
 * Connect button listener for the Facebook row. If the Facebook login is already connected, it
 * links it through the game at once and hides the dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FacebookLinkListener extends ChangeListener {
    final AccountRecoveryDialog dialog;

    FacebookLinkListener(AccountRecoveryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.dialog.game.getCityViews().getFacebookLogin().isConnected()) {
            this.dialog.game.linkSocialNetwork(this.dialog.game.getCityViews().getFacebookLogin());
            this.dialog.hide();
        }
        else {
            // Otherwise it only registers a FacebookLoginCallback, which does the same once the
            // login reports success.
            this.dialog.game.getCityViews().getFacebookLogin().setCallback(new FacebookLoginCallback(this));
        }
    }

}
