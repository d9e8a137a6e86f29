/*
 * Stores the onTime id in lastPopupId, the field PopupTimeListener also writes, so showTextOnce
 * can restart that timer.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.TimeListener;

class TextTimeListener implements TimeListener {

    final BaseScreen screen;

    TextTimeListener(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTime(long id) {
        screen.lastPopupId = id;
    }
}
