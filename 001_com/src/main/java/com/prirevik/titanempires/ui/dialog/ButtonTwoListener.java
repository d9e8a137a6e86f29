package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Handles click events when a choice is picked on the dialog. This sends info
 * to the original caller and closes the popup.
 */
class ButtonTwoListener extends ChangeListener {
    ButtonTwoListener(DualButtonDialog dialog) {
        owner = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Same as the first button but reports BUTTON_2; dismissed is set only when a callback was
        // told.
        if (owner.callback != null) {
            owner.callback.onButtonClicked(ChoiceButton.BUTTON_2);
            owner.dismissed = true;
        }

        // Disabling both buttons blocks a second choice while the hide runs.
        owner.leftButton.setDisabled(true);
        owner.rightButton.setDisabled(true);
        owner.hide();
    }

    private final DualButtonDialog owner;
}
