package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.Achievements;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.UpdateAchievement;

/**
 * Job I2 against the stand-in: a new player gets one achievement of each type; a step the client reports
 * comes back at the next login.
 */
public class AchievementHandlersTest {

    private StandInClients clients;

    @Before
    public void start() throws Exception {
        clients = new StandInClients();
    }

    @After
    public void stop() throws Exception {
        clients.close();
    }

    @Test
    public void aReportedAchievementComesBackAtTheNextLogin() throws Exception {
        StandInClients.Client first = clients.login("achiever", Achievements.class);
        // A new player gets every achievement type, none progressed.
        assertEquals(AchievementType.values().length, first.next(Achievements.class).entries.size());
        // What AchievementManager sends when a target is crossed.
        UpdateAchievement step = new UpdateAchievement();
        step.type = AchievementType.JOIN_EMPIRE;
        step.currentScore = 1;
        step.status = ClaimState.COMPLETE;
        first.send(step);
        long end = System.currentTimeMillis() + 5000;
        while (first.player.achievements.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        first.close();

        StandInClients.Client again = clients.login("achiever", Achievements.class);
        Achievement kept = again.next(Achievements.class).entries.get(AchievementType.JOIN_EMPIRE.ordinal());
        assertEquals(AchievementType.JOIN_EMPIRE, kept.type);
        assertEquals(ClaimState.COMPLETE, kept.status);
        assertEquals(1, (int) kept.currentScore);
        again.close();
    }
}
