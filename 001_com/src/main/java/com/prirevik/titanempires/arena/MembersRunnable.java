/*
 * Applies a received extended kingdom info to the tab screen's members view on the application
 * thread.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ExtendedKingdomInfo;

class MembersRunnable implements Runnable {
    final MembersCallback callback;
    final ExtendedKingdomInfo response;

    MembersRunnable(MembersCallback callback, ExtendedKingdomInfo response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // membersView is read when this runs, not when the reply arrived, so it is the current
        // view that gets the members.
        callback.kingdomTab.membersView.setMembers(response);
    }
}
