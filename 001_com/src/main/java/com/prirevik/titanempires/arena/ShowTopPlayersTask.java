/*
 * Runs on the application thread after ButtonEventHandler posts it, and pushes a kingdom tab
 * screen opened on the top players ranking onto the city screen's overlay manager.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.RankingTab;

class ShowTopPlayersTask implements Runnable {

    final ButtonEventHandler handler;

    ShowTopPlayersTask(ButtonEventHandler buttonEventHandler) {
        this.handler = buttonEventHandler;
    }

    public void run() {
        this.handler.screen.overlayManager.pushScreen(new KingdomTabScreen(RankingTab.TOP_PLAYERS));
    }
}
