/*
 * After a social action finishes, refreshes whichever screen the screen manager shows at that
 * moment, not necessarily the messaging screen.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ActionBlockCallback;

class FriendActionCallback implements ActionBlockCallback {
    final FriendActionListener parent;

    FriendActionCallback(FriendActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.screen.app.getScreenManager().getCurrentScreen().refresh();
    }
}
