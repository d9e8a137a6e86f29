/*
 * Dialog button callback that flushes the application's analytics when the first button is chosen.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class ButtonOneHandler implements ButtonCallback {
    final CityScreen screen;

    ButtonOneHandler(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void onButtonClicked(final ChoiceButton choiceButton) {
        // Only BUTTON_1 is handled here, and any other choice falls through and does nothing.
        switch (choiceButton) {
            case BUTTON_1: {
                this.screen.app.getAnalytics().flush();
                break;
            }
        }
    }
}
