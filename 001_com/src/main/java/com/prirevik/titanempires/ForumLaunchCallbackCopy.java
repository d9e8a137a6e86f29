/*
 * Waits for the UserVoice SDK to deliver a forum model through onModel, sets it as the current
 * forum on the SDK session, and then launches the UserVoice forum screen from the stored
 * MainActivity.
 */
package com.prirevik.titanempires;

import android.content.Context;

import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.model.Forum;
import com.uservoice.uservoicesdk.ui.DefaultCallback;

class ForumLaunchCallbackCopy extends DefaultCallback {
    final MainActivity activity;

    ForumLaunchCallbackCopy(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onModel(Object model) {
        // The cast assumes the delivered model is a Forum; a different type throws a
        // ClassCastException.
        this.launchForum((Forum)model);
    }

    public void launchForum(Forum forum) {
        Session.getInstance().setForum(forum);
        UserVoice.launchForum(this.activity);
    }
}
