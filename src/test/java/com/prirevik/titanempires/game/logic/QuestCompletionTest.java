package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.CityRulesFixture;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType2;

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
 * and selects the quest that follows it (a barracks) in its place; a done quest is not offered again.
 */
public class QuestCompletionTest {

    private CityRulesFixture f;

    @Before
    public void setUp() {
        f = new CityRulesFixture();
        f.player.setGold(0);
        GameActions.userAction(ClientActionType.UPDATE_QUESTS, f.player, null, f.callback);
        f.place(BuildingType.GOLD_MINE, 1, 10, 10);
    }

    @After
    public void tearDown() {
        f.close();
    }

    private List<Integer> tracked() {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : f.player.getTrackedIds()) ids.add(id);
        return ids;
    }

    private void claim(int questId) {
        Map<ResourceType2, String> tags = new EnumMap<>(ResourceType2.class);
        tags.put(ResourceType2.ID, Integer.toString(questId));
        f.result = null;
        GameActions.userAction(ClientActionType.COMPLETE_QUEST, f.player, tags, f.callback);
    }

    @Test
    public void theSecondMineCompletesTheQuestWhichPaysAndLeadsToTheNext() {
        assertEquals(Arrays.asList(1), tracked());
        assertFalse(QuestHelper.isQuestClaimable(1, f.player));
        f.place(BuildingType.GOLD_MINE, 1, 10, 15);
        assertTrue(QuestHelper.isQuestClaimable(1, f.player));

        claim(1);

        assertEquals(Boolean.TRUE, f.result);
        assertEquals(500, f.player.getGold());
        assertEquals(Arrays.asList(2), tracked());
        assertEquals(1, f.player.getQuestState(1));
        assertEquals(ClientActionType.COMPLETE_QUEST, f.actions().get(f.actions().size() - 1).command);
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
