/*
 * Prices, sells and extends VIP time, and computes VIP and raid reward bonuses, with event windows
 * adjusting prices, multipliers and end times. buyVip charges through RewardGranter.spendCurrency
 * at the price from getVipPrice, extends the stored end time, and then calls refreshTrialVip.
 * refreshTrialVip can add a running trial event's remaining time once per event. The bonus helpers
 * return only the bonus share of a reward, never the total. getVipEndTime reports the later of the
 * stored end and an active trial's end, while isVipActive reads only the stored end.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.EventConstantKey;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

import java.util.concurrent.TimeUnit;

public abstract class VipUtils {

    /**
     * Days must be positive. The charge happens before any VIP state changes, so a failed payment
     * leaves the end time and the flag untouched.
     */
    public static void buyVip(Player player, int days, long currentTime) throws ClientErrorException {
        if (days <= 0) {
            throw new ClientErrorException(ServerError.ERROR);
        }

        int cost = getVipPrice(days, player, false);
        RewardGranter.spendCurrency(player, ResourceType.DIAMONDS, cost, days + " day VIP");

        // Add to an existing subscription or start a new one
        long targetTime = player.getVipEndTime();
        // Time is added to the later of the stored end and now. An end two days away plus 7 days
        // ends nine days from now, while an expired end starts the 7 days from now.
        if (targetTime < currentTime) {
            targetTime = currentTime;
        }
        targetTime += TimeUnit.DAYS.toMillis(days);
        player.setVipEndTime(targetTime);
        player.setFlag(PlayerFlag.VIP_PURCHASED, true);
        refreshTrialVip(player);
    }

    public static void refreshTrialVip(Player player) {
        long currentTime = ServerTime.currentServerTime();
        long SERVER_NOW = System.currentTimeMillis();
        // This value is true only while currentTime is before the stored VIP end.
        boolean isVipExpired = currentTime < player.getVipEndTime();

        // While the trial VIP event runs and hasn't been collected since it started, add the event's remaining time to VIP
        if (isVipExpired && EventWindows.isActive(BonusType.TRIAL_VIP, null) &&
                player.getLastCollectTime() < ServerTime.toServerTime(EventWindows.getStart(BonusType.TRIAL_VIP)))
        {
            // Add the amount of time left.
            long timeLeft = EventWindows.getEnd(BonusType.TRIAL_VIP) - SERVER_NOW;
            // The time left runs from the system clock to the event end, floored at 0. Recording
            // now as the collect time makes the event-start check fail for the rest of this event,
            // so the time is added once per event.
            long timeToAdd = Math.max(timeLeft, 0);
            player.setVipEndTime(timeToAdd + player.getVipEndTime());
            player.setLastCollectTime(currentTime);
        }

    }

    /**
     * Prices by day count: up to 1 day costs 100, up to 7 days costs 350, and anything longer
     * costs 750. Zero or negative days fall into the first tier, and bundles skip the event
     * discount.
     */
    public static int getVipPrice(int days, Player player, boolean isBundle) {
        int price;
        if (days <= 1) {
            price = 100;
            if (EventWindows.isActive(BonusType.CHEAPER_VIP, player) && !isBundle) {
                price *= 1 - EventWindows.getConstant(EventConstantKey.VIP_1_DAY_PERCENT_OFF) / 100f;
            }
        } else if (days <= 7) {
            price = 350;
            if (EventWindows.isActive(BonusType.CHEAPER_VIP, player) && !isBundle) {
                // The compound assignment truncates the discounted float back to an int: 350 with
                // a 15 percent discount gives 297.5, stored as 297.
                price *= 1 - EventWindows.getConstant(EventConstantKey.VIP_7_DAY_PERCENT_OFF) / 100f;
            }
        } else {
            price = 750;
            if (EventWindows.isActive(BonusType.CHEAPER_VIP, player) && !isBundle) {
                price *= 1 - EventWindows.getConstant(EventConstantKey.VIP_30_DAY_PERCENT_OFF) / 100f;
            }
        }

        return price;
    }

    public static int getVipDoubleReward(int rewardAmount, long currentTime, Player player) {
        return applyVipBonus(rewardAmount, currentTime, player, 1.5f);
    }

    /**
     * Returns only the extra amount: 100 at the default 1.5 gives 150 - 100 = 50. During the
     * double rewards event the multiplier becomes 1 plus the event percentage, so 100 percent
     * gives 2 and a bonus of 100.
     */
    private static int applyVipBonus(int rewardAmount, long currentTime, Player player, float multiplier) {
        float multiplierToApply = multiplier;
        if (EventWindows.isActiveAt(BonusType.VIP_DOUBLE_REWARDS, currentTime, player)) {
            multiplierToApply = 1 + EventWindows.getConstant(EventConstantKey.DOUBLE_VIP_RESOURCES) / 100f;
        }
        int totalReward = 0;
        totalReward = (int)(rewardAmount * multiplierToApply);

        int bonusReward = totalReward - rewardAmount;

        return bonusReward;
    }

    public static int getRaidReward(int rewardAmount, long currentTime, Player player, GameMode gameMode) {
        return applyRaidBonus(rewardAmount, currentTime, player, 1.5f, gameMode);
    }

    /**
     * Works back from a reward that already includes the bonus and returns the bonus share: 150 at
     * 1.5 gives 150 - 100 = 50. For raids during the bonus raid event, the amount is first divided
     * by the event multiplier, so 300 with a multiplier of 2 becomes 150 before that step.
     */
    private static int applyRaidBonus(int rewardAmount, long currentTime, Player player, float multiplier, GameMode gameMode) {
        float newAmount = rewardAmount;

        if (EventWindows.isActiveAt(BonusType.BONUS_RAID_RESOURCES, currentTime, player) && gameMode == GameMode.RAID) {
            newAmount = (float) rewardAmount / EventWindows.getConstant(EventConstantKey.RAID_BONUS_MULTIPLIER);
        }

        float multiplierToRemove = multiplier;
        if (EventWindows.isActiveAt(BonusType.VIP_DOUBLE_REWARDS, currentTime, player)) {
            multiplierToRemove = 1 + EventWindows.getConstant(EventConstantKey.DOUBLE_VIP_RESOURCES) / 100f;
        }
        int bonusReward = 0;
        bonusReward = (int)(newAmount - newAmount / multiplierToRemove);

        return bonusReward;
    }

    /**
     * Reads only the stored end time, so trial event time counted by getVipEndTime is not
     * included.
     */
    public static boolean isVipActive(Player player) {
        long currentTime = ServerTime.currentServerTime();
        return currentTime < player.getVipEndTime();
    }

    /**
     * While the trial event runs, the result is the later of the stored end and the event end.
     */
    public static long getVipEndTime(Player player) {
        long endTime = player.getVipEndTime();
        if (EventWindows.isActive(BonusType.TRIAL_VIP, player)) {
            endTime = Math.max(endTime, EventWindows.getEnd(BonusType.TRIAL_VIP));
        }
        return endTime;
    }
}
