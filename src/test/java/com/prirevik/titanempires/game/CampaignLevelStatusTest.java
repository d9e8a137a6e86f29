package com.prirevik.titanempires.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.data.misc.LevelRewardStats;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.server.PlayerStore;

import org.junit.Test;

/**
 * The campaign map's level statuses in the running game: the server's result of a played level
 * (LevelStatus, told to the client on its session) is kept under the level's name, where the campaign map's
 * chapters read it, next to the level's rewards (keyed by the same names) from which the loot already
 * taken is subtracted.
 */
public class CampaignLevelStatusTest {

    @Test
    public void theResultOfAPlayedLevelIsKeptUnderItsName() throws Exception {
        RunningGame running = new RunningGame();
        try {
            PlayerStore.Player player = running.store.all().get(0);
            LevelStatus status = new LevelStatus();
            status.nameKey = "level53";
            status.victoryStatus = VictoryStatus.TWO_STAR;
            status.goldStolen = 300;
            player.session.push(status);

            LevelStatus kept = null;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (kept == null && System.currentTimeMillis() < end) {
                kept = running.onGameThread(() -> running.game.getWorld().getLevelStatuses().get("level53"));
                if (kept == null) Thread.sleep(50);
            }
            assertNotNull("the client kept no status for the level", kept);
            assertEquals(VictoryStatus.TWO_STAR, kept.victoryStatus);
            // The second level of the map gives 1000 gold; 300 of it was taken.
            assertEquals(1000 - 300, LevelRewardStats.getInstance().getGold("level53") - kept.goldStolen);
            running.assertFramesRun();
        } finally {
            running.close();
        }
    }
}
