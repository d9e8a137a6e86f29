/*
 * Stores the popup id passed to onTime as the screen's lastPopupId, used later to restart or stop
 * that popup's timer.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.TimeListener;

class PopupTimeListener implements TimeListener {
    final BaseScreen screen;

    PopupTimeListener(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTime(long id) {
        screen.lastPopupId = id;
    }

}
