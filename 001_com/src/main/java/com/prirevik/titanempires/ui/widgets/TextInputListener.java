package com.prirevik.titanempires.ui.widgets;

/**
 * Callback for a text input that reports each typed character, each change of the text and a
 * cancel.
 */
public interface TextInputListener {
    default void onCancel() {
    }

    void onCharTyped(char value);

    default void onTextChanged() {
    }
}
