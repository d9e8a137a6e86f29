/*
 * Handles the server's reply to a season reward collection request. On success it plays the reward
 * sound, credits each non-zero reward amount, records the season as rewarded and starts the
 * fly-to-bar animation. On failure it only closes the popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.ResourceType;

class SeasonRewardResultCallback implements LoadResultListener {
    final SeasonRewardListener listener;
    SeasonRewardResultCallback(SeasonRewardListener listener) {
        this.listener = listener;
    }
    @Override
    public void onResult(boolean success) {
        if(success) {
            this.listener.parentScreen.game.getSoundManager().playSound(SoundEffect.REWARD_COLLECTED);
            // Each currency is credited only when its amount is above zero. For example, 50
            // diamonds, 0 gold and 200 stone produce exactly two addCurrency calls.
            if(listener.parentScreen.diamondReward > 0) {
                RewardGranter.addCurrency(listener.parentScreen.game.getUser(), ResourceType.DIAMONDS, listener.parentScreen.diamondReward, true, new String[]{"season end"});
            }
            if(listener.parentScreen.goldReward > 0) {
                RewardGranter.addCurrency(listener.parentScreen.game.getUser(), ResourceType.GOLD, listener.parentScreen.goldReward, true, new String[]{"season end"});
            }
            if(listener.parentScreen.stoneReward > 0) {
                RewardGranter.addCurrency(listener.parentScreen.game.getUser(), ResourceType.STONE, listener.parentScreen.stoneReward, true, new String[]{"season end"});
            }
            // Saving the season number in the profile marks this season's reward as given.
            listener.parentScreen.game.getUser().getProfileData().lastBattleSeasonRewardGiven = listener.parentScreen.seasonNumber;
            // The animation starts only after the balances are updated, so the bar already shows
            // the new totals when the images arrive.
            listener.parentScreen.flyRewardsToBar(listener.seasonImage, listener.seasonImage2, listener.seasonImage3);
        } else {
            listener.parentScreen.hide();
        }
    }
}
