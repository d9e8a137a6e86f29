package com.norratia.android;

import android.app.Activity;
import android.view.View;

/**
 * The screen's back button does what the back key does.
 */
public final class BackButtonListener implements View.OnClickListener {
    private final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
