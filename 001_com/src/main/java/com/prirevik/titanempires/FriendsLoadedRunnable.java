package com.prirevik.titanempires;

/**
 * Run after the friends list loads to report a successful sign-in to the waiting callback.
 */
class FriendsLoadedRunnable implements Runnable {
    final FacebookManager owner;

    FriendsLoadedRunnable(FacebookManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BoolCallback callback = owner.listener;
        if (callback != null) {
            owner.listener = null;
            callback.onResult(true);
        }
    }
}
