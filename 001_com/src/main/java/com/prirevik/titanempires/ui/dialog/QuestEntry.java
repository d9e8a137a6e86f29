/*
 * Holds the display data for one tracked quest, which QuestsDialog.buildQuest fills in. Its
 * natural ordering drives the sort in QuestsDialog.loadQuests: first by QuestStats priority, then
 * by the player's tracked time.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.game.data.misc.QuestStats;

/**
 * Declared with the raw Comparable type, so compareTo casts its argument and throws
 * ClassCastException for anything that is not a QuestEntry.
 */
class QuestEntry implements Comparable {
    public ResourceType rewardType = ResourceType.NONE;
    public boolean isNew = false;
    public boolean isComplete = false;
    public boolean isDaily = false;
    public boolean hasProgress = false;
    public String name = "";
    public String description = "";
    public int questId = 0;
    public int rewardAmount = 0;
    public float progress = 0.0f;

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return compareByPriority((QuestEntry) obj);
    }

    /**
     * Lower priority numbers sort first. For example, priorities 2 and 5 give -1 and priorities 5
     * and 2 give 1. Only equal priorities fall through to the tracked-time comparison.
     */
    public int compareByPriority(QuestEntry questEntry) {
        int priority = QuestStats.getPriority(this.questId);
        int priority2 = QuestStats.getPriority(questEntry.questId);
        if (priority < priority2) {
            return -1;
        }
        if (priority > priority2) {
            return 1;
        }
        // The entry stores only its quest id, so tracked times are looked up from the
        // application's current world on every tie.
        com.prirevik.titanempires.game.entity.PlayerData world = ((GameApplication) Gdx.app.getApplicationListener()).getWorld();
        // Earlier tracked times come first.
        return Long.compare(world.getTrackedTime(this.questId), world.getTrackedTime(questEntry.questId));
    }
}
