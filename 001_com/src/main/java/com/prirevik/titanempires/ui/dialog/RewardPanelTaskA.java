/*
 * Runnable that starts the stars animation on the raid outcome screen it was built with.
 */
package com.prirevik.titanempires.ui.dialog;

class RewardPanelTaskA implements Runnable {

    /**
     * Host screen
     */
    final RaidOutcomeScreen screen;

    RewardPanelTaskA(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void run() {
        screen.playStarsAnimation();
    }
}
