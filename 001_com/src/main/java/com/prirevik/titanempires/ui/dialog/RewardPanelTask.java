package com.prirevik.titanempires.ui.dialog;

/**
 * Turns the game's enabled switch off (as RetrainDialog does on close) before the animation
 * sequence goes on.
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
        screen.game.setEnabled(false);
        screen.runNextAnimation();
    }
}
