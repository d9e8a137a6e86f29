/*
 * Checks that training two units in the barracks completes the army achievement, with one progress
 * report sent to the server per unit. setUp leaves this one achievement, needing a score of 2, and
 * sets 60 seconds of training per space. The test queues two grunts, then moves the clock forward
 * through getTrainingTimeLeft, first to 61 s and then to 121 s after the build time. The fixture's
 * connection records every sent message, and reported() reads the achievement updates back from it
 * in the order they were sent.
 */
package com.prirevik.titanempires.util;

import static org.junit.Assert.assertEquals;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.logic.UnitTraining;
import com.prirevik.titanempires.messages.Achievement;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UpdateAchievement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * An achievement reaching completion (I2): the achievements the server lists (Achievements, kept by the
 * AchievementManager) follow the player's progress; "an army of two" is complete when the second trained
 * unit joins the army, and each step is reported to the server (UpdateAchievement).
 */
public class AchievementProgressTest {

    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        Achievement army = new Achievement();
        army.type = AchievementType.YOU_AND_WHAT_ARMY;
        army.reward.requirement = 2;
        // The list is cleared first so this is the only achievement whose progress can be
        // reported; tearDown clears it again afterwards.
        f.game.getUserSettings().clearAchievements();
        f.game.getUserSettings().addAchievements(Arrays.asList(army));
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        CityRulesFixture.setConstants(constants);
    }

    @After
    public void tearDown() {
        f.game.getUserSettings().clearAchievements();
        f.close();
    }

    private List<UpdateAchievement> reported() {
        List<UpdateAchievement> list = new ArrayList<>();
        // Keeps only achievement updates out of everything sent, in sending order, so index 0 is
        // the first unit's report.
        for (Message m : f.connection.sent) if (m instanceof UpdateAchievement) list.add((UpdateAchievement) m);
        return list;
    }

    @Test
    public void theSecondTrainedUnitCompletesTheArmyAchievement() {
        CityBuilding barracks = f.place(BuildingType.BARRACKS, 1, 10, 10);
        f.place(BuildingType.RESEARCH, 1, 30, 10);
        f.place(BuildingType.WARCAMP, 1, 10, 40);
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        // One action with AMOUNT "2" queues both grunts; the extras are strings, so the count is
        // written as text.
        tags.put(ActionExtraKey.AMOUNT, "2");
        GameActions.buildingAction(barracks, ClientActionType.TRAIN_UNIT, f.city, f.player, tags, true, f.callback);
        // Later clock values are offsets in milliseconds from this time.
        long start = barracks.getBuildTime();

        // 61_000 ms is one second past a single 60-second period: the first unit counts (score 1),
        // but the status must still be NONE.
        UnitTraining.getTrainingTimeLeft(barracks, f.city, f.player, start + 61_000L, false, true);
        assertEquals(ClaimState.NONE, f.game.getUserSettings().getStatus(AchievementType.YOU_AND_WHAT_ARMY));

        UnitTraining.getTrainingTimeLeft(barracks, f.city, f.player, start + 121_000L, false, true);

        assertEquals(ClaimState.COMPLETE, f.game.getUserSettings().getStatus(AchievementType.YOU_AND_WHAT_ARMY));
        List<UpdateAchievement> reported = reported();
        // There is one report per unit, with scores 1 and 2, and only the second report carries
        // COMPLETE.
        assertEquals(2, reported.size());
        assertEquals(1, (int) reported.get(0).currentScore);
        assertEquals(2, (int) reported.get(1).currentScore);
        assertEquals(ClaimState.COMPLETE, reported.get(1).status);
    }
}
