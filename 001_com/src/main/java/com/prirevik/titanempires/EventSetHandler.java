/*
 * Only stores each DiamondSales message as app.lastResponse, replacing the one before; unlike the
 * forwarding handlers, it calls no dispatch.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.DiamondSales;

class EventSetHandler implements MessageHandler<DiamondSales> {

    EventSetHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, DiamondSales sales) {
        this.app.lastResponse = sales;
    }
	final GameApplication app;
}
