/*
 * Runnable that starts the rank animation on the raid outcome screen it was built with.
 */
package com.prirevik.titanempires.ui.dialog;

class RewardPanelTaskB implements Runnable {

    /**
     * Host screen
     */
    final RaidOutcomeScreen screen;

    RewardPanelTaskB(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void run() {
        screen.playRankAnimation();
    }
}
