/*
 * Copies a daily treasure update into the profile: previousTypes becomes achievements2 and
 * updateTime becomes achievementTime. Both are replaced rather than merged, and the update is
 * dispatched once the profile holds them.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.DailyTreasureRewardUpdate;

class ResourceRateHandler implements MessageHandler<DailyTreasureRewardUpdate> {

    ResourceRateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, DailyTreasureRewardUpdate update) {
        this.app.world.getProfileData().achievements2 = update.previousTypes;
        this.app.world.getProfileData().achievementTime = update.updateTime;
        this.app.dispatch(update);
    }
	final GameApplication app;
}
