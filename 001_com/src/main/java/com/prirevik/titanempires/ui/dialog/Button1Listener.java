/*
 * Reports a press of the dialog's single button to the owning TextPromptDialog's callback as
 * BUTTON_1, then closes the dialog.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class Button1Listener extends ChangeListener {
    final TextPromptDialog dialog;

    Button1Listener(TextPromptDialog textPromptDialog) {
        this.dialog = textPromptDialog;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onButtonClicked(ChoiceButton.BUTTON_1);
            // The flag is set before hide() runs, because TextPromptDialog.hide reports CANCEL
            // unless this flag is true, so one press reports exactly one choice.
            this.dialog.button1Pressed = true;
        }
        this.dialog.hide();
    }
}
