/*
 * Receives a chat panel's outcome: the entered text, or a cancellation.
 */
package com.prirevik.titanempires.ui.widgets;

public interface ChatCallback {
    void onSubmit(String text);
    
    void onCancel();
}
