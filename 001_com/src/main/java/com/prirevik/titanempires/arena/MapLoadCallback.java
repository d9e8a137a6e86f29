/*
 * Handles a successful reply to a base layout save. It keeps the owning editor and the
 * SaveBaseLayout that was sent, and on success queues a MapRebuildTask, which reads both fields.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.SaveBaseLayout;
import com.prirevik.titanempires.messages.SuccessResponse;

class MapLoadCallback implements MessageHandler<SuccessResponse> {

    final BaseEditorScreen owner;
    final SaveBaseLayout mapData;

    MapLoadCallback(BaseEditorScreen owner, SaveBaseLayout data) {
        this.owner = owner;
        this.mapData = data;
    }

    @Override
    public void handle(Connection sender, SuccessResponse message) {
        // postRunnable runs the rebuild on the libGDX rendering thread instead of inside this
        // network handler.
        Gdx.app.postRunnable(new MapRebuildTask(this));
    }

}
