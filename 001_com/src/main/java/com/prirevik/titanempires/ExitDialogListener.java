/*
 * Dialog handler with two actions: the first button restarts the game through restartGame with 0
 * and null, CANCEL quits the app, and any other choice does nothing.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class ExitDialogListener implements ButtonCallback {
    final GameApplication owner;

    ExitDialogListener(GameApplication thisobject) {
        owner = thisobject;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        switch (choice) {
        case BUTTON_1:
            owner.restartGame(0L, null);
            break;
        case CANCEL:
            Gdx.app.exit();
            break;
        default:
            break;
        }
    }
}
