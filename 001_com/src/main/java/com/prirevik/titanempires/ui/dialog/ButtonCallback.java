package com.prirevik.titanempires.ui.dialog;

public interface ButtonCallback {

    /**
     * Called when the user presses the button identified by {@code button}.
     * Called with a value of {@link ChoiceButton#CANCEL} if the dialog is
     * dismissed without any selection.
     */
    public void onButtonClicked(ChoiceButton button);
}
