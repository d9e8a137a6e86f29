/*
 * Single-method callback that AccountPopup.onHide runs once when hiding begins.
 */
package com.prirevik.titanempires.ui.dialog;

public interface CloseCallback {
    void onClose();
}
