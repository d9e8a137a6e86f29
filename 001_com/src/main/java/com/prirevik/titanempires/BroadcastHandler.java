/*
 * Passes a third-party achievement update to each of the achievements, leaderboard and profile
 * views that currently exist in app.cityViews. Each view is checked for null on its own, so one
 * missing view does not stop the others, and nothing happens when cityViews itself is null.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.UpdateThirdPartyAchievement;

class BroadcastHandler implements MessageHandler<UpdateThirdPartyAchievement> {

    BroadcastHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, UpdateThirdPartyAchievement update) {
        if(this.app.cityViews != null) {
            if(this.app.cityViews.getAchievementsView() != null) {
                this.app.cityViews.getAchievementsView().updateAchievement(update);
            }

            if(this.app.cityViews.getLeaderboardView() != null) {
                this.app.cityViews.getLeaderboardView().updateAchievement(update);
            }

            if(this.app.cityViews.getProfileView() != null) {
                this.app.cityViews.getProfileView().updateAchievement(update);
            }

        }
    }
	final GameApplication app;
}
