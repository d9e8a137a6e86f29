/*
 * Runnable that makes the screen finish its current animations and then start the next one, in
 * that order.
 */
package com.prirevik.titanempires.ui.dialog;

class ScreenRefresher implements Runnable {
    
    final RaidOutcomeScreen screen;
    
    ScreenRefresher(RaidOutcomeScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        this.screen.finishAnimations();
        this.screen.runNextAnimation();
    }
}
