/*
 * Tests the barracks' training queue against a fixture city with a level-1 barracks, a research
 * building and a level-1 war camp, all at a 60 s training time per space. Each test sends train,
 * untrain or boost actions through GameActions.buildingAction, the same entry point a client
 * action takes. It then checks the results: the army and queue counts, the player's gold and
 * diamonds, the barracks timers, the fixture's recorded actions, and the screen's refusal
 * messages.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The barracks' training queue (B10): units train one after another, each taking the boot data's time per
 * housing space (60 s here) at a level-1 barracks, and join the army in queue order as their time passes;
 * the camps' housing (20 at a level-1 war camp) bounds what may be queued; units taken off the queue are
 * refunded (a level-1 grunt costs 30 gold); a boosted barracks trains at the boost speed.
 */
public class UnitTrainingQueueTest {

    /**
     * Rebuilt for every test in setUp and closed in tearDown, so no city state carries from one
     * test to the next.
     */
    private CityRulesFixture f;
    private CityBuilding barracks;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        barracks = f.place(BuildingType.BARRACKS, 1, 10, 10);
        f.place(BuildingType.RESEARCH, 1, 30, 10);
        f.place(BuildingType.WARCAMP, 1, 10, 40);
        // The constants go through a static setter, so any test that needs other values, like the
        // boost test, must set the whole map again.
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        CityRulesFixture.setConstants(constants);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private void act(ClientActionType command, UnitKind type, int amount) {
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, type.name());
        tags.put(ActionExtraKey.AMOUNT, Integer.toString(amount));
        // Cleared first so that f.result holds only this action's outcome, not one left over from
        // an earlier call.
        f.result = null;
        GameActions.buildingAction(barracks, command, f.city, f.player, tags, true, f.callback);
    }

    /**
     * Adds up every queue entry of the given kind, since the barracks' stats may list a kind in
     * more than one entry.
     */
    private int queued(UnitKind type) {
        int n = 0;
        for (com.prirevik.titanempires.messages.UnitSummary s : barracks.getStats()) {
            if (s.type == type) n += s.count;
        }
        return n;
    }

    @Test
    public void unitsJoinTheArmyInQueueOrderAsTheirTimePasses() {
        act(ClientActionType.TRAIN_UNIT, UnitKind.GRUNT, 2);
        act(ClientActionType.TRAIN_UNIT, UnitKind.ARCHER, 1);
        long start = barracks.getBuildTime();

        // At 61 s only the first grunt's 60 s has passed, so one grunt joins the army, the second
        // grunt stays queued and the archer has not yet started.
        UnitTraining.getTrainingTimeLeft(barracks, f.city, f.player, start + 61_000L, false, true);
        assertEquals(1, f.player.getNotifierView().getStat(UnitKind.GRUNT));
        assertEquals(0, f.player.getNotifierView().getStat(UnitKind.ARCHER));
        assertEquals(1, queued(UnitKind.GRUNT));

        // At 181 s all three queued units (3 × 60 s = 180 s) are done, so nothing is left, the
        // stats are empty and the build time goes back to 0.
        long left = UnitTraining.getTrainingTimeLeft(barracks, f.city, f.player, start + 181_000L, false, true);
        assertEquals(0L, left);
        assertEquals(2, f.player.getNotifierView().getStat(UnitKind.GRUNT));
        assertEquals(1, f.player.getNotifierView().getStat(UnitKind.ARCHER));
        assertEquals(0, barracks.getStats().size);
        assertEquals(0L, barracks.getBuildTime());
    }

    @Test
    public void aBoostedBarracksTrainsAtTheBoostSpeed() {   // B4 boost
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        constants.put(GameConstant.BOOST_SPEED, 2);
        CityRulesFixture.setConstants(constants);

        // The boost goes first so that the training queued after it is timed at the boost speed.
        GameActions.buildingAction(barracks, ClientActionType.BOOST, f.city, f.player, null, f.callback);
        act(ClientActionType.TRAIN_UNIT, UnitKind.GRUNT, 2);

        // A level-1 barracks boost costs 5 diamonds and lasts an hour.
        assertEquals(1000 - 5, f.player.getDiamonds());
        assertTrue(barracks.getBoostEndTime() > ServerTime.currentServerTime());
        // Two grunts at 60 s each, halved by BOOST_SPEED 2, make 2 × 30 s.
        assertEquals(2 * 30_000L, barracks.getTimerTotalTime());
        assertEquals(ClientActionType.BOOST, f.actions().get(0).command);
    }

    @Test
    public void moreThanTheCampsHoldIsRefusedAndNotCharged() {
        // 15 grunts fill 15 of the war camp's 20 spaces, and the messages from this call are
        // cleared so that only the next call's refusal is checked.
        act(ClientActionType.TRAIN_UNIT, UnitKind.GRUNT, 15);
        f.screen.messages.clear();

        // 15 + 6 = 21 exceeds the 20 spaces, so the action is refused, the player is not charged
        // and no action is recorded.
        act(ClientActionType.TRAIN_UNIT, UnitKind.GRUNT, 6);

        assertEquals(Boolean.FALSE, f.result);
        assertEquals(1000 - 15 * 30, f.player.getGold());
        assertEquals(15, queued(UnitKind.GRUNT));
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.NOT_ENOUGH_HOUSING))),
            f.screen.messages);
        assertEquals(1, f.actions().size());
    }

    @Test
    public void untrainingRefundsTheUnitsAndShortensTheQueue() {
        act(ClientActionType.TRAIN_UNIT, UnitKind.GRUNT, 3);
        assertEquals(3 * 60_000L, barracks.getTimerTotalTime());

        // Taking 2 of the 3 grunts off the queue refunds 60 of the 90 gold paid, leaving 1000 −
        // 30.
        act(ClientActionType.UNTRAIN_UNIT, UnitKind.GRUNT, 2);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(1000 - 30, f.player.getGold());
        assertEquals(1, queued(UnitKind.GRUNT));
        // Only one grunt is still queued, so the time left is at most one unit's 60 s.
        long left = UnitTraining.getTrainingTimeLeft(barracks, f.city, f.player, ServerTime.currentServerTime(), false, false);
        assertTrue("the queue still runs three units", left > 0 && left <= 60_000L);
        assertEquals(ClientActionType.UNTRAIN_UNIT, f.actions().get(1).command);
    }
}
