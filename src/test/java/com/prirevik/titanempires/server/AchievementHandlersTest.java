package com.prirevik.titanempires.server;

import com.prirevik.titanempires.RunningGame;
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
 * comes back at the next login, and a completion reported claims the achievement's reward.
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
        // A new player gets every achievement type, none progressed, each with its type's target and reward.
        Achievements given = first.next(Achievements.class);
        assertEquals(AchievementType.values().length, given.entries.size());
        assertEquals(5, (int) given.entries.get(AchievementType.KEEP_UPGRADE.ordinal()).reward.requirement);
        int diamonds = first.player.profile.diamonds;
        // What AchievementManager sends when a target is crossed.
        UpdateAchievement step = new UpdateAchievement();
        step.type = AchievementType.JOIN_EMPIRE;
        step.currentScore = 1;
        step.status = ClaimState.COMPLETE;
        first.send(step);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (first.player.achievements.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20);
        first.close();

        StandInClients.Client again = clients.login("achiever", Achievements.class);
        Achievement kept = again.next(Achievements.class).entries.get(AchievementType.JOIN_EMPIRE.ordinal());
        assertEquals(AchievementType.JOIN_EMPIRE, kept.type);
        // Its completion claimed its reward.
        assertEquals(ClaimState.CLAIMED, kept.status);
        assertEquals(1, (int) kept.currentScore);
        assertEquals(diamonds + 10, (int) again.player.profile.diamonds);
        again.close();
    }
}
