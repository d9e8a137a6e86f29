/*
 * Updates a purchase button's countdown after a load reply. On success it asks UIHelper for the
 * boost amount for the game state's type and the building, and sets it only if it is above zero.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.util.UIHelper;

class GiftTimerCallback implements LoadResultListener {
    final PurchaseClickListener timer;
    final CityBuilding building;

    GiftTimerCallback(PurchaseClickListener argTimer, CityBuilding argBuilding)
    {
        this.timer = argTimer;
        this.building = argBuilding;
    }

    @Override
    public void onResult(boolean success)
    {
        if (success) {
            long timeRemaining = UIHelper.getBoostAmount(this.timer.gameState.getType(), this.building);
            // A zero or negative amount leaves the button's remaining time unchanged, as does a
            // failed result.
            if (timeRemaining > 0L)
                this.timer.button.setRemainingTime(timeRemaining);
        }
    }
}
