package com.prirevik.titanempires.ui.dialog;

/**
 * The loot step: the animation sequence goes on. The game's enabled switch is the retrain prompt's
 * (RetrainDialog turns it off on close): the troops a battle spent still wait to be retrained once its report is shown.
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
        screen.runNextAnimation();
    }
}
