package com.prirevik.titanempires;

import com.prirevik.titanempires.download.DownloadCallback;

/**
 * Gathers the lines of the downloaded server-down text, then shows the server-down dialog.
 */
class ConnectionCallback implements DownloadCallback {

    ConnectionCallback(ConnectionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLine(String message) {
        System.out.println(message);
        GameApplication app = this.parent.app;
        // Each line read is appended, so every line appears in the dialog.
        app.serverDownMessage = app.serverDownMessage + "\n" + message;
    }

    @Override
    public void onComplete() {
        // The dialog shows whatever text was gathered before it completed.
        this.parent.app.showServerDownDialog();
    }
	final ConnectionListener parent;
}
