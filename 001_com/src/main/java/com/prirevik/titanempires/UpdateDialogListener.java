/*
 * Handles the buttons of the update dialog. BUTTON_1 opens the download link through
 * handleDeepLink and then exits the app, CANCEL exits at once, and any other button does nothing.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class UpdateDialogListener implements ButtonCallback {

    UpdateDialogListener(GameApplication app) {
        this.app = app;
    }

    @Override
    public void onButtonClicked(ChoiceButton button) {
        switch(button) {
        case BUTTON_1:
            this.app.handleDeepLink("http://downloads.example/app");
            Gdx.app.exit();
            break;
        case CANCEL:
            Gdx.app.exit();
            break;
        default:
            break;
        }
    }

	final GameApplication app;
}
