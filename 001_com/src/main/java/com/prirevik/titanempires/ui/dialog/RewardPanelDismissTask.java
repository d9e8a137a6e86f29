/*
 * Runnable added as a hide listener on the change-name dialog; it hides the raid outcome screen
 * reached through its listener.
 */
package com.prirevik.titanempires.ui.dialog;

class RewardPanelDismissTask implements Runnable {
    
    final RewardPanelDismissListener listener;

    /**
     * Hosting listener
     */
    RewardPanelDismissTask(RewardPanelDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.screen.hide();
    }
}
