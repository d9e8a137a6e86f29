/*
 * Run by the logo fade-out action; defers the splash switch to a SplashSwitchTask posted for a
 * later frame.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;

class SplashSwitchRunnable implements Runnable {
    final LoadingScreen screen;

    SplashSwitchRunnable(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new SplashSwitchTask(this));
    }
}
