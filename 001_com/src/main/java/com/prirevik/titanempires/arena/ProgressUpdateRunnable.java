/*
 * Applies one download report on the render thread: adds the percent's increase to the bar's .25
 * download share, remembers the percent, and shows either the download text or, at 100, a fresh
 * random tip.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.util.Localizer;

class ProgressUpdateRunnable implements Runnable {
    final LoadingScreen screen;
    final int percent;
    final long downloadedBytes;
    final long totalBytes;

    ProgressUpdateRunnable(LoadingScreen screen, int percent, long downloadedBytes, long totalBytes) {
        this.screen = screen;
        this.percent = percent;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Going from 40 to 70 percent adds .3 × .25 = .075.
        screen.progress += (percent - screen.downloadPercent) / 100f * .25f;
        screen.downloadPercent = percent;
        
        if (screen.tipLabel != null) {
            if (percent == 100) {
                screen.tipLabel.setText(screen.randomTip());
            } else {
                String downloadString = LoadingScreen.formatDownloadProgress(downloadedBytes, totalBytes);
                screen.tipLabel.setText(Localizer.formatText("UPDATING_CONTENT", percent, downloadString));
            }
        }
    }
}
