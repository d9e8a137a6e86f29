/*
 * Quits the app whichever button is pressed; ErrorMessageHandler gives it to the reload dialog it
 * shows for a forced disconnect message.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class ExitOnDismissListener implements ButtonCallback {
    final ErrorMessageHandler owner;

    ExitOnDismissListener(ErrorMessageHandler thisobject) {
        owner = thisobject;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        Gdx.app.exit();
    }
}
