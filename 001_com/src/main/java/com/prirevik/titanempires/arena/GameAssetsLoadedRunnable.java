/*
 * Posted once the GAME stage starts loading the screen: starts the gameAssets timer and zeroes
 * lastAssetProgress.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.PerfStats;

class GameAssetsLoadedRunnable implements Runnable {
    final LoadingScreen screen;
        
    GameAssetsLoadedRunnable(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        PerfStats.startTimer("Loading.gameAssets");
        screen.lastAssetProgress = 0;
    }
}
