package com.prirevik.titanempires;

import android.app.Activity;

/**
 * This class is an abstract base class for any class holding a reference to an Android activity.
 */
public abstract class BaseActivityHolder {
    
    /**
     * Set once at construction, and subclasses reach the activity through it.
     */
    protected Activity activity;
    
    public BaseActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
