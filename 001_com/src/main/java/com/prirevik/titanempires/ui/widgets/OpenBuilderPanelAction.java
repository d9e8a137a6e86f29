/*
 * Click action for events other than the builder offer: each run creates and shows a new
 * EventPromptDialog.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.dialog.EventPromptDialog;

class OpenBuilderPanelAction implements Runnable {
    final ActiveEventPanel owner;
    OpenBuilderPanelAction(ActiveEventPanel panel) {
        this.owner = panel;
    }

    @Override
    public void run() {
        new EventPromptDialog().show();
    }
}
