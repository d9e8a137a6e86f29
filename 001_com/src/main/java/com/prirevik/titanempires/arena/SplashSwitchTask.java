/*
 * Switches the loading screen from logo to splash and stops the logo timer, unless the app has a
 * blocking error, in which case it only logs.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.PerfStats;

class SplashSwitchTask implements Runnable {
    final SplashSwitchRunnable switcher;

    SplashSwitchTask(SplashSwitchRunnable runnable) {
        this.switcher = runnable;
    }

    @Override
    public void run() {
        if (!switcher.screen.app.hasBlockingError()) {
            switcher.screen.switchToSplash();
            PerfStats.stopTimer("PrirevikLoadScreen");
        } else {
            switcher.screen.app.getServerConnection().log("could not switch to splash screen, game has boot error");
        }
    }
}
