/*
 * Orders achievements for display in three groups. Active ones (rewardable, and neither CLAIMED
 * nor COMPLETE) come first, compared by AchievementManager.progressOrder. Next come the others
 * that are neither claimed nor complete, by progress ratio. Claimed or complete ones come last, by
 * enum ordinal.
 */
package com.prirevik.titanempires.util;

import com.prirevik.titanempires.game.AchievementRules;
import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.ClaimState;

import java.util.Comparator;

final class AchievementStatusComparator implements Comparator<Achievement> {
    @Override
    public int compare(Achievement arg0, Achievement arg1) {
        // Order: active -> neither claimed nor complete -> claimed or complete.
        // Within active, the priority comparator decides.
        // Otherwise by ratio of progress, highest ratio first,
        // then the internal enum order.

        return compareProgress(arg0, arg1);
    }

    /**
     * Returns a negative value when a should come first; compare delegates here unchanged.
     */
    public int compareProgress(Achievement a, Achievement b) {
        boolean aActive = AchievementRules.isRewardable(a.type) && a.status != ClaimState.CLAIMED && a.status != ClaimState.COMPLETE;
        boolean bActive = AchievementRules.isRewardable(b.type) && b.status != ClaimState.CLAIMED && b.status != ClaimState.COMPLETE;

        int result;

        if (aActive) {
            if (bActive) {
                result = AchievementManager.progressOrder.compare(a, b);
            } else {
                result = -1;
            }
        } else {
            if (bActive) {
                result = 1;
            } else {
                // Claimed or complete achievements are displayed last.
                boolean aDefault = a.status == ClaimState.CLAIMED || a.status == ClaimState.COMPLETE;
                boolean bDefault = b.status == ClaimState.CLAIMED || b.status == ClaimState.COMPLETE;

                if (aDefault) {
                    if (bDefault) {
                        // Ordinals are small and non-negative, so subtracting them cannot
                        // overflow.
                        result = a.type.ordinal() - b.type.ordinal();
                    } else {
                        result = 1;
                    }
                } else {
                    if (bDefault) {
                        result = -1;
                    } else {
                        // Both are neither claimed nor complete, so sort by
                        // progress ratio, highest to lowest.
                        float aProgressRatio = a.currentScore / (float) a.reward.requirement.intValue();
                        float bProgressRatio = b.currentScore / (float) b.reward.requirement.intValue();
                        if (aProgressRatio > bProgressRatio) {
                            result = -1;
                        } else if (bProgressRatio > aProgressRatio) {
                            result = 1;
                        } else {
                            result = a.type.ordinal() - b.type.ordinal();
                        }
                    }
                }
            }
        }
        return result;
    }
}
