/*
 * Hosts a WebFragment in a window that lets touches outside it reach whatever lies behind. The
 * activity closes the fragment and finishes on such an outside touch or on back. The fragment gets
 * the intent's extras as arguments. On recreation the existing fragment is looked up by its
 * container id instead of being added again.
 */
package com.norratia.android;

import android.support.v4.app.FragmentActivity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class WebActivity extends FragmentActivity {

    private WebFragment webFragment;

    @Override
    public void onBackPressed() {
        // The fragment is closed before the default back handling finishes the activity.
        webFragment.close();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // NOT_TOUCH_MODAL passes outside touches to the windows behind, and WATCH_OUTSIDE_TOUCH
        // still delivers an ACTION_OUTSIDE event here, which onTouchEvent uses to close.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        this.setContentView(NorratiaUtils.getResourceId("layout", "z_norratia_activity_login"));
        View view = this.findViewById(NorratiaUtils.getResourceId("id", "main"));
        // The main view gets a fixed id so the same id can add the fragment and find it again
        // after recreation.
        view.setId(12321);

        if (savedInstanceState == null) {
            // webFragment is created here on first creation and looked up again on recreation.
            webFragment = new WebFragment();
            webFragment.setArguments(this.getIntent().getExtras());
            this.getSupportFragmentManager().beginTransaction().add(12321, webFragment).commit();
        } else {
            webFragment = (WebFragment) this.getSupportFragmentManager().findFragmentById(12321);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            webFragment.close();
            this.finish();
            return true;
        }

        return super.onTouchEvent(event);
    }

}
