/*
 * Tints the touched view with the color NorratiaUtils returns for "norratiaDimButton" on press,
 * and removes its background on release, cancel, or any event outside the view's bounds. Every
 * path returns false, so the touch is not consumed and the view's own touch handling still runs.
 */
package com.norratia.android.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.norratia.android.NorratiaUtils;

/**
 * OnTouchListener that gives a view a dim background color while it is pressed and clears its background otherwise.
 */
public final class ButtonDimTouchListener implements View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        boolean mXLessThanZero = x < 0;
        boolean mXGreaterThanWidth = x > v.getWidth();
        boolean mYLessThanZero = y < 0;
        boolean mYGreaterThanHeight = y > v.getHeight();

        // Coordinates are local to the view, so a finger dragged off an edge (x = -3, or x = width
        // + 1) clears the dim state before the action is checked.
        if (mXLessThanZero || mXGreaterThanWidth || mYLessThanZero || mYGreaterThanHeight) {
            v.setBackground(null);
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(NorratiaUtils.getColor("norratiaDimButton"));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackground(null);
                break;
        }

        return false;
    }
}
