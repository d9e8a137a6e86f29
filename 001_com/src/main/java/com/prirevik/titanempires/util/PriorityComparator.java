package com.prirevik.titanempires.util;

import com.prirevik.titanempires.messages.Achievement;
import java.util.Comparator;

final class PriorityComparator implements Comparator<Achievement> {

    @Override
    public int compare(Achievement o1, Achievement o2) {
        return comparePriority(o1, o2);
    }

    public int comparePriority(Achievement o1, Achievement o2) {
        // Achievements that have been started should go first,
        // then default achievements in their listed order
        float compl1 = (float) o1.currentScore / (float) o1.reward.requirement;
        float compl2 = (float) o2.currentScore / (float) o2.reward.requirement;

        // Taken when either achievement has progress, unless both are unstarted or equal in
        // completion.
        if (compl1 > 0 || (compl2 > 0 && compl1 != compl2)) {
            // Choose the highest completion achievement
            if (compl1 > compl2) {
                return -1;
            } else if (compl2 > compl1) {
                return 1;
            }
            // Fall through
        } else {
            // Choose default achievement orders (or lack-thereof)
            if (AchievementManager.defaultAchievements.contains(o1.type) && AchievementManager.defaultAchievements.contains(o2.type)) {
                // Both defaults keep the order of the default list, so index 0 sorts before index
                // 2.
                return AchievementManager.defaultAchievements.indexOf(o1.type) - AchievementManager.defaultAchievements.indexOf(o2.type);
            } else if (AchievementManager.defaultAchievements.contains(o1.type)) {
                return -1;
            } else if (AchievementManager.defaultAchievements.contains(o2.type)) {
                return 1;
            }
            // Fall through
        }

        // Different types, just use their ordinal() to compare
        return o1.type.ordinal() - o2.type.ordinal();
    }
}
