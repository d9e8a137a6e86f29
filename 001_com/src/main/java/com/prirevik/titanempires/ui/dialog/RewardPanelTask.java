package com.prirevik.titanempires.ui.dialog;

/**
 * Disables the quit dialog before the animation sequence starts.
 */
class RewardPanelTask implements Runnable {
    
    final RaidOutcomeScreen screen;

    /**
     * Hosting screen
     */
    RewardPanelTask(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void run() {
        screen.game.showQuitDialog().setEnabled(false);
        screen.runNextAnimation();
    }
}
