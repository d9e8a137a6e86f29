/*
 * Reacts to the dialog's single button: when a callback is set it reports BUTTON_1 and marks the
 * dialog dismissed, then it hides the dialog, so hide does not add a CANCEL.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class MessageDialogChangeListener extends ChangeListener {
    final MessageDialog dialog;

    MessageDialogChangeListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if(this.dialog.callback != null) {
            this.dialog.callback.onButtonClicked(ChoiceButton.BUTTON_1);
            this.dialog.dismissed = true;
        }

        this.dialog.hide();
    }
}
