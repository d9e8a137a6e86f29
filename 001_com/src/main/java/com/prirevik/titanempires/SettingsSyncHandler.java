/*
 * Overwrites the profile's kingdom diamonds, gold and stone with the values in the diff. The
 * values are assigned rather than added to the old ones, and nothing is dispatched afterwards.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.UserExtraRewardDiff;

class SettingsSyncHandler implements MessageHandler<UserExtraRewardDiff> {

    SettingsSyncHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, UserExtraRewardDiff diff) {
        this.app.world.getProfileData().kingdomDiamonds = diff.kingdomDiamonds;
        this.app.world.getProfileData().kingdomGold = diff.kingdomGold;
        this.app.world.getProfileData().kingdomStone = diff.kingdomStone;
    }
	final GameApplication app;
}
