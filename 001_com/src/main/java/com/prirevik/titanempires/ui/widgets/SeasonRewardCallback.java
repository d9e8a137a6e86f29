/*
 * Handles the result of a season-reward collection request started by ClaimClickListener. On
 * success it plays the claim sound. If the button has parsed rewards, it credits each currency
 * with a positive amount, shows a popup for diamonds only, marks the rewards as claimed and
 * relabels the button. On failure it does nothing.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.Localizer;

class SeasonRewardCallback implements LoadResultListener {
    final ClaimClickListener listener;

    SeasonRewardCallback(ClaimClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.button.game.getSettings().playSound(SoundEffect.CLAIM_REWARD);
            // Without parsed rewards nothing is granted and the button keeps its label, although
            // the sound has already played.
            if (listener.button.rewards != null) {
                // Zero or negative amounts are skipped; for example, 0 gold makes no addCurrency
                // call. The diamond popup shows the same amount that is credited.
                if (listener.button.rewards.diamonds > 0) {
                    listener.button.game.getInputHandler().showPopupOfType(Localizer.formatText("COLLECT_SEASON_REWARDS_INFO", listener.button.rewards.diamonds), 4.0f, BadgeType.DIAMONDS);
                    RewardGranter.addCurrency(listener.button.game.getWorld(), ResourceType.DIAMONDS, listener.button.rewards.diamonds, true, "season end");
                }

                if (listener.button.rewards.gold > 0) {
                    RewardGranter.addCurrency(listener.button.game.getWorld(), ResourceType.GOLD, listener.button.rewards.gold, true, "season end");
                }

                if (listener.button.rewards.stone > 0) {
                    RewardGranter.addCurrency(listener.button.game.getWorld(), ResourceType.STONE, listener.button.rewards.stone, true, "season end");
                }
                // The claimed flag is set on the local rewards object before the button changes to
                // its claimed, disabled look.
                listener.button.rewards.claimed = true;
                listener.button.setClaimed(true);
            }
        }
    }
}
