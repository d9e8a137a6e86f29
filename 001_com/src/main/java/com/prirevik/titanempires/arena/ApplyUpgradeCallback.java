/*
 * Load-result callback for a paid action on a city building. It runs only when the result is true,
 * and it uses the screen's resource bar, storage check and sound settings.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

class ApplyUpgradeCallback implements LoadResultListener {
    final CityScreen screen;
    final CityBuilding unit;
    final int index;
    final PlayerData player;

    ApplyUpgradeCallback(final CityScreen cityScreen, final CityBuilding unit, final int index, final PlayerData player) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
        this.index = index;
        this.player = player;
    }

    @Override
    public void onResult(final boolean b) {
        // On a false result nothing changes: the collect time stays as it was, and no pulse or
        // sound happens.
        if (b) {
            // The order is: stamp the collect time with the current server time, pulse the diamond
            // counter, run the storage check with the stored index and player, then play the
            // sound.
            this.unit.setCollectTime(ServerTime.currentServerTime());
            UIHelper.animateCurrencyPulse(this.screen.resourceBar, ResourceType.DIAMONDS);
            this.screen.checkStorageOverflow(this.index, this.unit, this.player);
            this.screen.app.getSettings().playSound(SoundEffect.DIAMONDS_SPENT);
        }
    }
}
