/*
 * Runnable that sets the rank bar twice: first to the getBpLevel value for rankLevel + 1 with
 * false last, then to that value plus rankPoints plus rankDelta with true. With 500, 40 and 10,
 * the bar goes 500 then 550.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.logic.UserRankingHelper;

class RewardPanelRefresh implements Runnable {
    
    final RaidOutcomeScreen screen;

    /**
     * Hosting screen
     */
    RewardPanelRefresh(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void run() {
        screen.rankBar.setValue(UserRankingHelper.getBpLevel(screen.rankType, screen.rankLevel + 1), UserRankingHelper.getBpLevel(screen.rankType, screen.rankLevel + 1), false);
        screen.rankBar.setValue(UserRankingHelper.getBpLevel(screen.rankType, screen.rankLevel + 1) + screen.rankPoints + screen.rankDelta, UserRankingHelper.getBpLevel(screen.rankType, screen.rankLevel + 1), true);
    }
}
