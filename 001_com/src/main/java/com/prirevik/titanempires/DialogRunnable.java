package com.prirevik.titanempires;

import android.os.Bundle;

/**
 * Shows Facebook's friend request dialog with the given caption; posted to the UI thread.
 */
class DialogRunnable implements Runnable {
    final FacebookManager owner;
    final String caption;

    DialogRunnable(FacebookManager owner, String caption) {
        this.owner = owner;
        this.caption = caption;
    }

    @Override
    public void run() {
        Bundle parameters = new Bundle();
        parameters.putString("message", caption);
        owner.showWebDialog("apprequests", parameters);
    }
}
