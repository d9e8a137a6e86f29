/*
 * Adds a server-granted change to one resource: the new amount is the current one plus delta, so
 * 500 plus -120 gives 380, and it is set with the source tag "servTool".
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ResourceUpdate;

class ToolGrantHandler implements MessageHandler<ResourceUpdate> {

    ToolGrantHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, ResourceUpdate update) {
        this.app.world.setResource(update.resourceType, this.app.world.getResource(update.resourceType) + update.delta.intValue(), new String[] { "servTool" });
    }
	final GameApplication app;
}
