package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.prirevik.titanempires.messages.ClientActionType;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Quests (I1), achievements (I2) and events (I3) as the city screen opens them: its quests button and
 * the tools drawer's achievements and events buttons.
 */
public class QuestDialogsTest {

    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
    }

    @Test
    public void theQuestsButtonShowsTheQuestsAndReportsThemViewed() throws Exception {
        game.running.onGameThread(() -> {
            QuestsDialog quests = game.open("OpenQuestsListener", QuestsDialog.class);
            List<QuestRow> rows = new ArrayList<>();
            DialogGame.collect(quests, QuestRow.class, rows);
            // A new player holds the first quests (the stand-in's refill).
            assertFalse("the quests dialog lists no quest", rows.isEmpty());
            // Closing the dialog reports the quests seen.
            quests.hide();
            return null;
        });
        game.awaitAction(ClientActionType.NOTIFY_QUESTS_VIEWED);
    }

    @Test
    public void theAchievementsButtonListsTheAchievementsTheServerSent() throws Exception {
        game.running.onGameThread(() -> {
            AchievementsScreen screen = game.open("AchievementsClickListener", AchievementsScreen.class);
            List<AchievementRow> rows = new ArrayList<>();
            DialogGame.collect(screen, AchievementRow.class, rows);
            assertEquals(game.running.game.getAchievementManager().getSortedAchievements().size(), rows.size());
            return null;
        });
        game.running.assertFramesRun();
    }

    @Test
    public void theEventsButtonShowsTheEventsAndReportsThemViewed() throws Exception {
        game.running.onGameThread(() -> {
            assertNotNull(game.open("EventsClickListener", EventPromptDialog.class));
            return null;
        });
        game.awaitAction(ClientActionType.EVENTS_VIEWED);
    }
}
