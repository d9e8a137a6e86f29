/*
 * Sets the loading screen's animationDone flag when the splash fade-in action reaches its end.
 */
package com.prirevik.titanempires.arena;

class AnimationDoneRunnable implements Runnable {
    final LoadingScreen screen;

    AnimationDoneRunnable(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.animationDone = true;
    }
}
