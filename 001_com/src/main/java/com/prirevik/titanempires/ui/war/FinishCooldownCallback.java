/*
 * Handles the result of the finish-cooldown action. On success, if the current screen is a
 * WarMapScreen, it refreshes that screen's panels; on failure or on any other screen it does
 * nothing.
 */
package com.prirevik.titanempires.ui.war;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.arena.WarMapScreen;

class FinishCooldownCallback implements LoadResultListener {
    final FinishCooldownListener listener;

    FinishCooldownCallback(FinishCooldownListener finishCooldownListener) {
        this.listener = finishCooldownListener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            if (listener.app.getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
                ((WarMapScreen) listener.app.getInputHandler().getCurrentScreen()).refreshPanels();
            }
        }
    }
}
