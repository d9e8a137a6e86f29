/*
 * Hands each PickupBuilding message from the connection straight to app.dispatch unchanged; no
 * world state is changed in this handler.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.PickupBuilding;

class PickupBuildingHandler implements MessageHandler<PickupBuilding> {

    PickupBuildingHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, PickupBuilding pickup) {
        this.app.dispatch(pickup);
    }
	final GameApplication app;
}
