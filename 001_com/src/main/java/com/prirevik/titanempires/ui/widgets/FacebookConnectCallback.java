/*
 * Handles the result of a social-account connect attempt. It records the connected user on the
 * app. If the parent widget's controller exists and has a root group, it refreshes the controller
 * and then opens the gifts tab when the user has any friends, or the invite tab otherwise. These
 * steps run whatever the boolean result is.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.BoolCallback;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.SocialTab;

class FacebookConnectCallback implements BoolCallback {
    final FacebookConnectListener listener;
    final GameApplication app;
    
    FacebookConnectCallback(FacebookConnectListener listener, GameApplication app) {
        this.listener = listener;
        this.app = app;
    }
    
    @Override
    public void onResult(boolean result) {
        app.onFacebookConnected(app.getPlatformServices().getFacebookUser());
        if (listener.parent.controller != null && listener.parent.controller.getRootGroup() != null) {
            listener.parent.controller.refresh();
            if (app.getPlatformServices().getFacebookUser().getFriendIds().size() > 0) {
                listener.parent.controller.showTab(SocialTab.GIFTS);
            } else {
                listener.parent.controller.showTab(SocialTab.INVITE);
            }
        }
    }
}
