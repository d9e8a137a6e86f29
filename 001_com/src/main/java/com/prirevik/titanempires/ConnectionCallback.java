package com.prirevik.titanempires;

import com.prirevik.titanempires.download.DownloadCallback;

/**
 * Gathers error text from the follow-up download, then shows the server-down dialog.
 */
class ConnectionCallback implements DownloadCallback {

    ConnectionCallback(ConnectionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(String message) {
        System.out.println(message);
        GameApplication app = this.parent.app;
        // Each error adds a new line, so several errors all appear in the dialog.
        app.serverDownMessage = app.serverDownMessage + "\n" + message;
    }

    @Override
    public void onComplete() {
        // The dialog shows whatever text was gathered before it completed.
        this.parent.app.showServerDownDialog();
    }
	final ConnectionListener parent;
}
