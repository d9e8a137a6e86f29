/*
 * Holds a reward bundle's key, display text, sort order, up to three achievement rewards and a
 * source marker, all in public final fields set once by the constructor.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.ui.widgets.Marker;

public class RewardBundle {
    public final String key;
    public final String title;
    public final String description;
    public final int sortOrder;
    public final AchievementType primaryReward;
    public final AchievementType secondaryReward;
    public final AchievementType tertiaryReward;
    public final Marker source;

    public RewardBundle(String bundleKey, String bundleTitle,String bundleDescription,
            int sortOrder, AchievementType primaryReward, AchievementType secondaryReward,
            AchievementType tertiaryReward, Marker source) {
        this.key = bundleKey;
        this.title = bundleTitle;
        this.description = bundleDescription;
        this.sortOrder = sortOrder;
        this.primaryReward = primaryReward;
        this.secondaryReward = secondaryReward;
        this.tertiaryReward = tertiaryReward;
        this.source = source;
    }

    /**
     * Placeholder bundle with empty strings, sort order 0, and null for all three rewards and the
     * source.
     */
    public RewardBundle() {
        this("", "", "", 0, null, null, null, null);
    }
}
