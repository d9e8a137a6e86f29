/*
 * Runs after the return animation of a swap. It writes both entries to their saved indices, flips
 * both rank signs, refreshes the list, hides the highlight and re-enables input.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.prirevik.titanempires.messages.RivalPlayerRow;

class SwapCompleteCallback implements aurelienribon.tweenengine.TweenCallback {
    final LeaderboardPanel panel;
    final int startIndex;
    final RivalPlayerRow startPlayer;
    final int endIndex;
    final RivalPlayerRow endPlayer;

    SwapCompleteCallback(LeaderboardPanel panel, int startIndex, RivalPlayerRow startPlayer, int endIndex, RivalPlayerRow endPlayer) {
        this.panel = panel;
        this.startIndex = startIndex;
        this.startPlayer = startPlayer;
        this.endIndex = endIndex;
        this.endPlayer = endPlayer;
    }

    @Override
    public void onEvent(int id, aurelienribon.tweenengine.BaseTween<?> event) {
        // Indices are 1-based ranks. With the arguments swapPlayers passes, these writes return
        // both entries to the positions they held before the swap began.
        this.panel.rivalPlayers.set(this.startIndex - 1, this.startPlayer);
        this.panel.rivalPlayers.set(this.endIndex - 1, this.endPlayer);
        // These flips cancel the earlier one from ScrollToPlayerCallback on the moved entry, and
        // set up the final one in ResetPlayerFlagCallback on the other entry.
        this.startPlayer.rivalRank = Integer.valueOf(-this.startPlayer.rivalRank.intValue());
        this.endPlayer.rivalRank = Integer.valueOf(-this.endPlayer.rivalRank.intValue());
        this.panel.rivalScroll.updateLayout();
        this.panel.swapHighlight.setVisible(false);
        this.panel.interactive = true;
        // This is the only place that turns touch back on after swapPlayers disables it.
        this.panel.loadingStack.setTouchable(Touchable.enabled);
    }
}
