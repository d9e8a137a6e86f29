package com.prirevik.titanempires;

import android.app.Activity;

/**
 * Adds nothing to BaseActivityHolder beyond passing the activity through.
 */
public class ActivityBridge extends BaseActivityHolder {

    public ActivityBridge(Activity activity) {
        super(activity);
    }

}
