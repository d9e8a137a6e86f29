/*
 * Runs on the send executor to replace GameConnection's connection. It closes any old one, builds
 * a new one to the owner's current host and port with CompressionCodec framing and a
 * ConnectListener, and opens it. Success is reported through the listener. On failure it stores
 * the error in lastError and queues onFailure on the network executor.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.ConnectionBuilder;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.titanempires.network.messages.MessageFactory;

class ConnectTask implements Runnable {
    final GameConnection owner;
    final Runnable onSuccess;
    final Runnable onFailure;
    ConnectTask(GameConnection owner, Runnable onSuccess, Runnable onFailure) {
        this.owner = owner;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void run() {
        try {
            // The previous connection is closed before the field is overwritten, so it is not left
            // open.
            if (owner.connection != null) {
                owner.connection.close();
            }
            ConnectListener listener = new ConnectListener(this);
            owner.connection = new ConnectionBuilder(MessageFactory.getInstance())
                    .setHost(owner.host.get()).setPort(owner.port.get())
                    .setExecutor(owner.networkExecutor)
                    .setConnectTimeout(10000)
                    .setSoTimeout(0)
                    .setKeepAlive(true)
                    .setCodec(CompressionCodec.class).setListener(listener)
                    .build();
            owner.connection.open();
        } catch (ConnectionException ce) {
            Gdx.app.error(GameConnection.tag, "Problem opening connection to " + owner.host + ":" + owner.port, ce);
            owner.lastError.set(ce);
            owner.networkExecutor.execute(onFailure);
        }
    }
}
