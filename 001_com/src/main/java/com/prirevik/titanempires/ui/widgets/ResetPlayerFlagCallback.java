/*
 * As the final step of a swap timeline, flips the sign of rivalRank on the entry that was
 * displaced from its rank.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.RivalPlayerRow;

class ResetPlayerFlagCallback implements aurelienribon.tweenengine.TweenCallback {
    final LeaderboardPanel panel;
    final RivalPlayerRow player;

    ResetPlayerFlagCallback(LeaderboardPanel panel, RivalPlayerRow entry) {
        this.panel = panel;
        this.player = entry;
    }

    @Override
    public void onEvent(int id, aurelienribon.tweenengine.BaseTween<?> event) {
        // Together with the flip in SwapCompleteCallback, this leaves the sign of rivalPlayer2's
        // rank as it was before the swap.
        player.rivalRank = Integer.valueOf(-this.player.rivalRank.intValue());
    }
}
