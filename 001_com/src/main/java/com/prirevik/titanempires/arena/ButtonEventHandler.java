/*
 * Dialog button callback for the city screen. When the first button is clicked, it queues
 * ShowTopPlayersTask on the libGDX application thread through postRunnable; any other button does
 * nothing.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class ButtonEventHandler implements ButtonCallback {

    final CityScreen screen;

    ButtonEventHandler(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onButtonClicked(ChoiceButton choiceButton) {
        if (choiceButton == ChoiceButton.BUTTON_1) {
            Gdx.app.postRunnable(new ShowTopPlayersTask(this));
        }
    }
}
