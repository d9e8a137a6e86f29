/*
 * Runnable that starts the rewards animation on the raid outcome screen it was built with.
 */
package com.prirevik.titanempires.ui.dialog;

class RewardPanelTaskC implements Runnable {

    /**
     * Host screen
     */
    final RaidOutcomeScreen screen;

    RewardPanelTaskC(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void run() {
        screen.playRewardsAnimation();
    }
}
