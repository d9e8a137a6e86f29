/*
 * Finishes the connect started by FacebookConnectListener: it reloads the account from the login
 * returned by getFacebookLogin and hides the lost-account dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class FacebookConnectCallback implements BoolCallback {
    final FacebookConnectListener listener;

    FacebookConnectCallback(FacebookConnectListener facebookConnectListener) {
        this.listener = facebookConnectListener;
    }

    /**
     * Runs the same way whether success is true or false.
     */
    @Override
    public void onResult(boolean success) {
        this.listener.dialog.game.loadAccountFrom(this.listener.dialog.game.getCityViews().getFacebookLogin());
        this.listener.dialog.hide();
    }
}
