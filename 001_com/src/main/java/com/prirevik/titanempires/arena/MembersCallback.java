/*
 * Receives the extended kingdom info reply for the Your Kingdom tab's request. It unregisters
 * itself from that request, then defers the members update to the application thread through
 * MembersRunnable.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ExtendedKingdomInfo;
import com.prirevik.titanempires.messages.RequestExtendedKingdomInfoMessage;

class MembersCallback implements MessageHandler<ExtendedKingdomInfo> {

    final KingdomTabScreen kingdomTab;
    final RequestExtendedKingdomInfoMessage request;

    MembersCallback(KingdomTabScreen kingdomTab, RequestExtendedKingdomInfoMessage request) {
            this.kingdomTab = kingdomTab;
            this.request = request;
        }

    @Override
    public void handle(Connection connection, final ExtendedKingdomInfo response) {
        request.removeHandler(response.getClass());
        // postRunnable runs MembersRunnable on the libGDX application thread, so the widgets are
        // touched only there.
        Gdx.app.postRunnable(new MembersRunnable(this, response));
    }
}
