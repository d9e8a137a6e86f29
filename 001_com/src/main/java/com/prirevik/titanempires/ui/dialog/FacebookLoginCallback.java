/*
 * Finishes a pending Facebook link. On a true result it links the Facebook login through the game
 * and hides the dialog; on false it does nothing and the dialog stays open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class FacebookLoginCallback implements BoolCallback {
    final FacebookLinkListener listener;

    FacebookLoginCallback(FacebookLinkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            this.listener.dialog.game.linkSocialNetwork(this.listener.dialog.game.getCityViews().getFacebookLogin());
            this.listener.dialog.hide();
        }
    }

}
