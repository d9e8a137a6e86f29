package com.prirevik.titanempires.ui.widgets;

/**
 * Callback for a text input that reports each typed character and a cancel.
 */
public interface TextInputListener {
    void onCancel();

    void onCharTyped(char value);
}
