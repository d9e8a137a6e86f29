/*
 * Drives the quests, achievements and events dialogs in one running game shared by all the tests,
 * and checks what they list and what they report to the server. Dialogs are opened by pressing HUD
 * buttons on the game thread. Effects on the server are then awaited on the test thread, through
 * awaitAction or through polling loops bounded by RunningGame.PATIENCE. One test rewrites the
 * server's city with two finished gold mines, taps their build bubbles and follows the quest
 * toasts through the claim and a resync.
 */
package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.widgets.NotificationPanel;
import com.prirevik.titanempires.ui.widgets.PendingEntry;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import com.prirevik.titanempires.messages.ClientActionType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
            // open() fires the HUD button and asserts that the dialog appeared. collect() walks
            // the dialog's whole actor tree to find the rows.
            QuestsDialog quests = game.open("OpenQuestsListener", QuestsDialog.class);
            List<QuestRow> rows = new ArrayList<>();
            DialogGame.collect(quests, QuestRow.class, rows);
            // A new player holds the first quests (the stand-in's refill).
            assertFalse("the quests dialog lists no quest", rows.isEmpty());
            // Closing the dialog reports the quests seen.
            quests.hide();
            return null;
        });
        // awaitAction returns the last matching action on the server's list, or fails once
        // PATIENCE has passed.
        game.awaitAction(ClientActionType.NOTIFY_QUESTS_VIEWED);
    }

    /**
     * Quest 1 counts two gold mines: the bubble of each mine whose build time ran out finishes it, and the HUD tells the quest's
     * progress, then that it is complete. Its claim in the open quests dialog: the rebuilt dialog offers it no more, and it
     * stays claimed over a new login.
     */
    @Test
    public void aFinishedBuildTheQuestCountsShowsTheQuestsProgressThenCompleteToastAndItsClaimHolds() throws Exception {
        game.changeServerPlayer((p, city) -> {
            // The loop places mines at column 4 and column 8 and stops at 12, giving exactly two
            // mines on row 4.
            for (int column = 4; column <= 8; column += 4) {
                CityBuilding mine = new CityBuilding(city);
                mine.setId(city.getNextBuildingId());
                mine.setBuildingType(BuildingType.GOLD_MINE);
                mine.setLevel(1);
                mine.setPositionXYZ(city.getGame().columnToX(column), city.getGame().rowToY(4), 0);
                // A build end one second behind the server clock marks each build as run out, so
                // tapping the mine's bubble finishes it.
                mine.setBuildEndTime(ServerTime.currentServerTime() - 1000);
                city.addUnitEntry(mine);
            }
        });
        // Toasts are matched on their full text, so they are built with the same Localizer formats
        // that the game uses. The value 50 is the progress after one of the two mines.
        String name = Localizer.getQuestDescription(1);
        // Each call taps the first bubble it finds: the first finished mine brings the progress
        // toast and the second brings the completion toast.
        tapBubbleAndAwaitToast(Localizer.formatText("QUEST_PROGRESS_FORMAT", 50, name));
        tapBubbleAndAwaitToast(Localizer.formatText("QUEST_COMPLETE_FORMAT", name));
        QuestsDialog quests = game.running.onGameThread(() -> game.open("OpenQuestsListener", QuestsDialog.class));
        // The claim is pressed on the game thread, and its COMPLETE_QUEST action is awaited on the
        // test thread.
        game.running.onGameThread(() -> RunningGame.press(quests, "QuestRowClaimListener"));
        game.awaitAction(ClientActionType.COMPLETE_QUEST);
        // The claim's animation, then the dialog's rebuild (ClaimFinish).
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; game.running.onGameThread(() -> quests.rebuilt) && System.currentTimeMillis() < end; ) Thread.sleep(50);
        game.running.onGameThread(() -> {
            List<Actor> actors = new ArrayList<>();
            // Every actor in the dialog is searched, because claim listeners sit on buttons nested
            // inside the rows.
            DialogGame.collect(quests, Actor.class, actors);
            for (Actor actor : actors) {
                for (Object listener : actor.getListeners()) {
                    // A claim listener for quest 1 anywhere in the rebuilt dialog would mean that
                    // the claimed quest is still offered.
                    assertFalse("the claimed quest is offered", listener instanceof QuestRowClaimListener && ((QuestRowClaimListener) listener).entry.questId == 1);
                }
            }
            return null;
        });
        // A new login's state (the stand-in's resync) holds the claim.
        game.running.resync(p -> { });
        // After a resync with no change to the server's player, quest 1's state on the client must
        // still read 1.
        assertEquals(1, (int) game.running.onGameThread(() -> game.running.game.getWorld().getQuestState(1)));
    }

    private static void tapBubbleAndAwaitToast(String toast) throws Exception {
        // Clicks the first actor under the root group that carries a BubbleActionListener, which
        // is the bubble of a mine whose build has run out.
        game.running.onGameThread(() -> RunningGame.press(game.screen().getRootGroup(), "BubbleActionListener"));
        Callable<Boolean> shown = () -> {
            // Looks up the HUD's notification panel from the stage root and matches the names of
            // its entries against the exact toast text.
            NotificationPanel hud = RunningGame.find(game.screen().getRootGroup().getStage().getRoot(), NotificationPanel.class);
            for (PendingEntry entry : hud.getAllNotifications()) {
                if (entry.getName().equals(toast)) return true;
            }
            return false;
        };
        // Polls every 50 ms until the toast appears or PATIENCE passes. The assert then checks
        // once more, so a timeout fails with the missing text in its message.
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !game.running.onGameThread(shown) && System.currentTimeMillis() < end; ) Thread.sleep(50);
        assertTrue("no toast " + toast, game.running.onGameThread(shown));
    }

    @Test
    public void theAchievementsButtonListsTheAchievementsTheServerSent() throws Exception {
        game.running.onGameThread(() -> {
            AchievementsScreen screen = game.open("AchievementsClickListener", AchievementsScreen.class);
            List<AchievementRow> rows = new ArrayList<>();
            DialogGame.collect(screen, AchievementRow.class, rows);
            // There must be one row for each entry in the achievement manager's sorted list.
            assertEquals(game.running.game.getAchievementManager().getSortedAchievements().size(), rows.size());
            return null;
        });
        game.running.assertFramesRun();
    }

    /** Each achievement row keeps its full icon in its own icon stack, over the empty one. */
    @Test
    public void eachAchievementRowKeepsItsFullIcon() throws Exception {
        // The private field is looked up outside the game thread; its value is read for each row
        // inside it.
        java.lang.reflect.Field holder = AchievementRow.class.getDeclaredField("fullIconHolder");
        holder.setAccessible(true);
        game.running.onGameThread(() -> {
            List<AchievementRow> rows = new ArrayList<>();
            DialogGame.collect(game.open("AchievementsClickListener", AchievementsScreen.class), AchievementRow.class, rows);
            assertFalse(rows.isEmpty());
            // A full icon attached outside its own row fails isDescendantOf for that row.
            for (AchievementRow row : rows) assertTrue(((Actor) holder.get(row)).isDescendantOf(row));
            return null;
        });
    }

    @Test
    public void theFacebookLikeRedrawShowsTheProgressAgainstTheTarget() throws Exception {
        game.running.onGameThread(() -> {
            List<AchievementRow> rows = new ArrayList<>();
            DialogGame.collect(game.open("AchievementsClickListener", AchievementsScreen.class), AchievementRow.class, rows);
            for (AchievementRow row : rows) {
                // Rows of other achievement types are skipped, and the first like row decides the
                // test.
                if (row.achievement.type != com.prirevik.titanempires.messages.AchievementType.FACEBOOK_LIKE) continue;
                // A new player's like is not yet done: the row shows "0/1", and the redraw after the like keeps its target.
                Label status = (Label) DialogGame.field(row, "statusLabel");
                String shown = status.getText().toString();
                assertTrue(shown, shown.contains("/"));
                // Firing the callback with 0 and null redraws the row, and the label must keep the
                // progress text it showed before.
                new AccountSwitchCallback(row).onEvent(0, null);
                assertEquals(shown, status.getText().toString());
                return null;
            }
            // Reached only when no row has the like type.
            throw new AssertionError("no Facebook like achievement");
        });
    }

    @Test
    public void theEventsButtonShowsTheEventsAndReportsThemViewed() throws Exception {
        game.running.onGameThread(() -> {
            // EVENTS_VIEWED is awaited while this dialog is still open.
            assertNotNull(game.open("EventsClickListener", EventPromptDialog.class));
            return null;
        });
        game.awaitAction(ClientActionType.EVENTS_VIEWED);
    }
}
