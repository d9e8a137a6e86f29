package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A quest reaching completion (I1), as the game runs it: the quest refresh (UPDATE_QUESTS) selects the
 * quests the player may take (the first of the table: two gold mines, 500 gold); claiming it (COMPLETE_QUEST,
 * as the quest row's claim button sends it) is refused until two finished mines stand, then pays its reward
 * and selects the quest that follows it (a barracks) in its place; a done quest is not offered again, and
 * the next quest refresh waits for the next noon.
 */
public class QuestCompletionTest {

    private static final long HOUR = 3_600_000L;

    private CityRulesFixture f;

    @Before
    public void setUp() {
        // The server's clock at 14:00 of the game's day, past the noon quest refresh.
        long now = System.currentTimeMillis();
        ServerTime.syncClock(now - ServerTime.millisIntoDay(now) + 14 * HOUR, 0);
        f = new CityRulesFixture();
        resetQuestRefresh();
        f.player.setGold(0);
        GameActions.userAction(ClientActionType.UPDATE_QUESTS, f.player, null, f.callback);
        f.place(BuildingType.GOLD_MINE, 1, 10, 10);
    }

    @After
    public void tearDown() {
        resetQuestRefresh();
        ServerTime.syncClock(System.currentTimeMillis(), 0);
        f.close();
    }

    /** No quest refresh pending: with every quest slot taken the scheduled one is cancelled. */
    private void resetQuestRefresh() {
        List<Integer> held = tracked();
        f.player.trackId(101);
        f.player.trackId(102);
        QuestHelper.scheduleQuestRefresh(f.player);
        f.player.untrackId(101);
        f.player.untrackId(102);
        assertEquals(held, tracked());
    }

    private List<Integer> tracked() {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : f.player.getTrackedIds()) ids.add(id);
        return ids;
    }

    private void claim(int questId) {
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.ID, Integer.toString(questId));
        f.result = null;
        GameActions.userAction(ClientActionType.COMPLETE_QUEST, f.player, tags, f.callback);
    }

    @Test
    public void theSecondMineCompletesTheQuestWhichPaysAndLeadsToTheNext() throws Exception {
        assertEquals(Arrays.asList(1), tracked());
        assertFalse(QuestHelper.isQuestClaimable(1, f.player));
        f.place(BuildingType.GOLD_MINE, 1, 10, 15);
        assertTrue(QuestHelper.isQuestClaimable(1, f.player));

        claim(1);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(500, f.player.getGold());
        assertEquals(Arrays.asList(2), tracked());
        assertEquals(1, f.player.getQuestState(1));
        // The next refresh waits for tomorrow's noon: nothing more is sent meanwhile.
        Thread.sleep(300);
        List<ClientActionType> sent = new ArrayList<>();
        for (ClientAction a : f.actions()) sent.add(a.command);
        assertEquals(Arrays.asList(ClientActionType.UPDATE_QUESTS, ClientActionType.COMPLETE_QUEST), sent);
    }

    @Test
    public void anUnfinishedQuestCannotBeClaimed() {
        f.connection.sent.clear();

        claim(1);

        assertEquals(Boolean.FALSE, f.result);
        assertEquals(0, f.player.getGold());
        assertEquals(Arrays.asList(1), tracked());
        assertEquals(Arrays.asList(CityRulesFixture.refusal(new ClientErrorException(ServerError.QUEST_REQUIREMENTS_NOT_SATISFIED))),
            f.screen.messages);
        assertTrue(f.actions().isEmpty());
    }
}
