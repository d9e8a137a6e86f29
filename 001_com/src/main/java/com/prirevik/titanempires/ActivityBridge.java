package com.prirevik.titanempires;

import android.app.Activity;

/**
 * Adds nothing to BaseActivityBridge beyond passing the activity through.
 */
public class ActivityBridge extends BaseActivityBridge {

    public ActivityBridge(Activity activity) {
        super(activity);
    }

}
