package com.prirevik.titanempires.download;

import com.badlogic.gdx.utils.Timer;

/**
 * Timer task that runs AssetUpdater.startDownload when the delay set by scheduleStart expires.
 */
class StartDownloadTask extends Timer.Task {
    final AssetUpdater owner;
    
    StartDownloadTask(AssetUpdater owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        this.owner.startDownload();
    }
}
