/*
 * Reacts to the download of a server status file. A finished download is read line by line by a
 * ConnectionCallback, which builds the server-down message and then shows its dialog. A failed
 * download shows a reload dialog saying the connection was lost, and progress reports are ignored.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.download.FileDownloadListener;
import com.prirevik.titanempires.download.FileDownloader;
import com.prirevik.titanempires.util.Localizer;

class ConnectionListener implements FileDownloadListener {

    ConnectionListener(GameApplication app, FileDownloader client) {
        this.app = app;
        this.client = client;
    }

    @Override
    public void onComplete(String url, String target, String result) {
        // The downloaded status file is read line by line; its callback builds the server-down
        // message.
        this.client.readLines(result, new ConnectionCallback(this));
    }

    @Override
    public void onProgress(String url, String target, int current, int total, long bytesRead, long bytesTotal) {
    }

    @Override
    public void onFailed(String url, String target) {
        this.app.showReloadDialog(Localizer.getGenericText("CONNECTION_LOST"), Localizer.getGenericText("INTERNET_CONNECTION_DOWN"), "failedToConnect", Localizer.getGenericText("RELOAD"), null);
    }

    final GameApplication app;
    /**
     * The downloader whose readLines parses the finished file.
     */
    final FileDownloader client;
}
