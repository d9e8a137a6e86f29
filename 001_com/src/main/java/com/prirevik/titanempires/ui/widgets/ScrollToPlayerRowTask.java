package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ListRivalPlayersResponse;
import com.prirevik.titanempires.messages.RivalPlayerRow;
import com.prirevik.titanempires.game.entity.PlayerData;

/**
 * Applies a rival list response on the render thread: it installs the new list, relayouts the
 * pane, centres the local player's row, and calls panel.swapPlayers once whenever that player's
 * rank differs from the one recorded in LeaderboardPanel's static fields.
 */
class ScrollToPlayerRowTask implements Runnable {
    final RankLoadCallback callback;
    
    final ListRivalPlayersResponse update;
    
    ScrollToPlayerRowTask(RankLoadCallback callback, ListRivalPlayersResponse update) {
        this.callback = callback;
        this.update = update;
    }
    
    @Override
    public void run() {
        this.callback.panel.rivalPlayers = update.players;
        // Layout and validation come before getItemY so item positions reflect the new list.
        this.callback.panel.rivalScroll.updateLayout();
        this.callback.panel.rivalScroll.validate();
        RivalPlayerRow row = null;
        PlayerData playerData = this.callback.panel.game.getPlayerData();
        long playerId = playerData.getPlayerId();
        
        for (RivalPlayerRow entry : update.players) {
            if (entry.userId.longValue() == playerId) {
               // No break, so the last matching entry wins.
               row = entry;
            }
        }
        
        if (row != null) {
            float targetY = this.callback.panel.rivalScroll.getPrefHeight() - this.callback.panel.rivalScroll.getItemY(row.rivalRank.intValue());
            float entryHeight = this.callback.panel.playerRow.getPrefHeight();
            this.callback.panel.rivalScroll.scrollTo(0.0f, targetY, 0.0f, entryHeight, false, true);
            this.callback.panel.rivalScroll.updateVisualScroll();   
            
            if (LeaderboardPanel.gameState != playerData) {
                // The static fields outlive this panel; a new PlayerData instance reseeds the
                // counter from oldRivalRank.
                LeaderboardPanel.gameState = playerData;
                LeaderboardPanel.refreshCounter = row.oldRivalRank;
            }
            // With a counter of 12 and rank 9, swapPlayers(12, 9) runs and 9 is stored, so a later
            // load still at rank 9 swaps nothing.
            if (row.rivalRank.intValue() != LeaderboardPanel.refreshCounter) {
                this.callback.panel.swapPlayers(LeaderboardPanel.refreshCounter, row.rivalRank);
                LeaderboardPanel.refreshCounter = row.rivalRank;
            }
            
        }
        
    }
}
