/*
 * Identifies which dialog choice was picked: either button, or cancel.
 */
package com.prirevik.titanempires.ui.dialog;

public enum ChoiceButton {
    BUTTON_1,
    BUTTON_2,
    CANCEL
}
