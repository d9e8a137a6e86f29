/*
 * Receives the arena doors reply from the connection and hands it to a LoadoutUpdateRunnable
 * posted with Gdx.app.postRunnable. This way the hub's tables are changed on the render thread
 * rather than inside the connection callback.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.GetArenaDoorsResponse;

class LoadoutMessageListener implements MessageHandler<GetArenaDoorsResponse> {
    final AttackHubScreen screen;

    LoadoutMessageListener(AttackHubScreen screen) {
        this.screen = screen;
    }

    @Override
    public void handle(Connection connection, GetArenaDoorsResponse msg) {
        Gdx.app.postRunnable(new LoadoutUpdateRunnable(this, msg));
    }
}
