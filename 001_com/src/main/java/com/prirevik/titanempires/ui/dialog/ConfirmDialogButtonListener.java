/*
 * Handles the confirm button of a ConfirmDialog: it reports BUTTON_1 to the dialog's callback and
 * then closes the dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ConfirmDialogButtonListener extends ChangeListener {

    final ConfirmDialog dialog;
    
    ConfirmDialogButtonListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (dialog.callback != null) {
            dialog.callback.onButtonClicked(ChoiceButton.BUTTON_1);
            // Must be set before the hide below, otherwise ConfirmDialog.hide would also report
            // CANCEL.
            dialog.buttonPressed = true;
        }
        dialog.hide();
    }
}
