/*
 * Tween callback that settles the reward counters. The three VIP cells drop to 0 and each base
 * cell shows its base amount plus its VIP bonus, so 100 gold and 20 VIP gold show 120 in the gold
 * cell. Then the rewards-counted sound plays.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.assets.SoundEffect;

class RewardPanelGrant implements TweenCallback {

    final RaidOutcomeScreen screen;

    RewardPanelGrant(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onEvent(int actionType, BaseTween<?> event) {
        screen.vipGoldCell.setLevel(0);
        screen.vipStoneCell.setLevel(0);
        screen.vipTitaniteCell.setLevel(0);
        screen.goldRewardCell.setLevel(screen.goldAmount + screen.vipGoldAmount);
        screen.stoneRewardCell.setLevel(screen.stoneAmount + screen.vipStoneAmount);
        screen.titaniteRewardCell.setLevel(screen.titaniteAmount + screen.vipTitaniteAmount);
        screen.game.getSoundManager().playSound(SoundEffect.REWARDS_COUNTED);
    }
}
