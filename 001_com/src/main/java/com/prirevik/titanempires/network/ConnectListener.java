/*
 * Listener that ConnectTask installs on each new connection: on open it logs the endpoint and
 * queues the task's success callback on the network executor, and on close it only logs.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.ConnectionListener;

class ConnectListener implements ConnectionListener {

    final ConnectTask task;
    ConnectListener(ConnectTask task) {
        this.task = task;
    }

    @Override
    public void onConnected(Connection conn) {
        Gdx.app.log(GameConnection.tag, "Connection to " + task.owner.host + ":" + task.owner.port + " opened");
        // Queued rather than run inline, so the callback takes its turn with other work on the
        // single network thread.
        task.owner.networkExecutor.execute(task.onSuccess);
    }

    @Override
    public void onDisconnected(Connection conn) {
        Gdx.app.log(GameConnection.tag, "Connection to " + task.owner.host + ":" + task.owner.port + " closed");
    }
}
