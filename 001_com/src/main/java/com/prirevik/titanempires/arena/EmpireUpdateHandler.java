/*
 * Receives the server's reply to one extended-kingdom request made by ViewEmpireScreen. The screen
 * changes are wrapped in an EmpireUpdateRunnable and handed to Gdx.app.postRunnable, so they run
 * on the render thread before the next frame. The handler then removes itself from its request for
 * the reply's class, so it acts on only one reply.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;

class EmpireUpdateHandler implements MessageHandler<ExtendedKingdomInfo> {
    final RequestExtendedKingdomInfoMessage originRequest;
    final ViewEmpireScreen screen;

    EmpireUpdateHandler(ViewEmpireScreen screen, RequestExtendedKingdomInfoMessage request) {
        this.screen = screen;
        this.originRequest = request;
    }

    @Override
    public void handle(Connection connection, ExtendedKingdomInfo response) {
        Gdx.app.postRunnable(new EmpireUpdateRunnable(this, response));
        this.originRequest.removeHandler(response.getClass());
    }
}
