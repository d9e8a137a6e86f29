/*
 * Watches typing in the name field and keeps the change button in step with the 16-character
 * limit: it disables and relabels the button when the text is too long and restores it otherwise.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldListener;
import com.prirevik.titanempires.util.Localizer;

class NameTextListener implements TextFieldListener {
    final ChangeNameDialog dialog;

    NameTextListener(ChangeNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyTyped(TextField field, char c) {
        // Rechecks the whole field text after each typed character.
        textChanged(field.getText());
    }

    public void textChanged(String text) {
        // Counts the untrimmed text, so spaces count toward 16 here even though
        // `ChangeNameListener` trims before its own check.
        if (text.length() <= 16) {
            this.dialog.changeButton.setDisabled(false);
            this.dialog.changeButton.setText(this.dialog.getChangeButtonText());
        } else {
            this.dialog.changeButton.setDisabled(true);
            this.dialog.changeButton.setText(Localizer.getGenericText("TOO_LONG"));
        }
    }
}
