package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Handles click events when a choice is picked on the dialog. This sends info
 * to the original caller and closes the popup.
 */
class ButtonOneListener extends ChangeListener {
    ButtonOneListener(DualButtonDialog dialog) {
        owner = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The choice is reported and the dialog marked dismissed only when a callback is set;
        // without one the dialog still closes.
        if (owner.callback != null) {
            owner.callback.onButtonClicked(ChoiceButton.BUTTON_1);
            owner.dismissed = true;
        }

        // Both buttons are disabled before hiding so a second tap during the hide cannot report
        // another choice.
        owner.leftButton.setDisabled(true);
        owner.rightButton.setDisabled(true);
        owner.hide();
    }

    private final DualButtonDialog owner;
}
