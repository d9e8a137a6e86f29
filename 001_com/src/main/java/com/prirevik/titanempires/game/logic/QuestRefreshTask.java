/*
 * Timer callback created by QuestHelper.scheduleQuestRefresh: it asks the server to update the
 * held player's quests, then runs the scheduling check again.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.utils.Timer;
import com.prirevik.titanempires.game.entity.PlayerData;

/**
 * A task for refreshing quests.
 */
final class QuestRefreshTask extends Timer.Task {
    final PlayerData player;

    QuestRefreshTask(PlayerData player) {
        super();
        this.player = player;
    }

    @Override
    public void run() {
        QuestHelper.sendUpdateQuests(player);
        QuestHelper.scheduleQuestRefresh(player);
    }
}
