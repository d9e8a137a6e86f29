/*
 * Receives a forum model from the UserVoice SDK through onModel, makes it the SDK session's
 * current forum and then opens the UserVoice forum screen on the stored MainActivity.
 */
package com.prirevik.titanempires;

import android.content.Context;

import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.model.Forum;
import com.uservoice.uservoicesdk.ui.DefaultCallback;

class ForumLaunchCallback extends DefaultCallback {
    final MainActivity activity;

    ForumLaunchCallback(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onModel(Object model) {
        // The cast assumes the SDK delivers a Forum here; any other model type throws a
        // ClassCastException.
        this.launchForum((Forum)model);
    }

    public void launchForum(Forum forum) {
        Session.getInstance().setForum(forum);
        UserVoice.launchForum(this.activity);
    }
}
