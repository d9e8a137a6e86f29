package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.messages.AddFriend;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.PersonalMessageType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.SocialTab;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friends screen's widgets as the city's tools drawer opens it: the friends table with a request to answer
 * (H1) and the invite tab it leads to (H3).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendsWidgetsTest {

    /**
     * Shared by every test and closed only in stopGame, so the friend accepted in one test is
     * still listed in later ones.
     */
    private static RunningGame running;
    private static OtherPlayer other;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        // FriendUpdate is the reply type this player is later read for with
        // next(FriendUpdate.class).
        other = new OtherPlayer(running, "friend-device", FriendUpdate.class);
        // The z test filters on this name. It has to match "tRa", so the filter ignores case, and
        // it must not contain "x".
        other.player.profile.basicInfo.name = "Bertram";
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Null checks cover a startGame that failed before either object was built.
        if (other != null) other.close();
        if (running != null) running.close();
    }

    /**
     * Reads the live screen, so it is only called inside work passed to onGameThread.
     */
    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /**
     * Polls on the game thread every 100 ms and calls assertFramesRun between tries. The final
     * assert checks the condition once more, so a condition that turns true during the last sleep
     * still passes.
     */
    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        assertTrue(what, running.onGameThread(condition));
    }

    /** From the city screen, the tools drawer's gift button: the friends screen. */
    @Before
    public void openTheFriendsScreen() throws Exception {
        running.onGameThread(() -> {
            // Only replaces the screen when it is not already the city, because a previous test
            // can leave the friends or invite tab showing.
            if (!(screen() instanceof CityScreen)) running.game.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
            return null;
        });
        // Waits until the gift button's listener is findable, not just until the city screen is
        // current, because the next step fires that button.
        waitFor(() -> screen() instanceof CityScreen && RunningGame.findWithListener(screen().getRootGroup(), "GiftClickListener") != null,
                "back on the city screen");
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "GiftClickListener").fire(new ChangeEvent());
            return null;
        });
        // Also waits for the friends tab button, since the following step checks it.
        waitFor(() -> screen() instanceof FriendsScreen && tab(screen().getRootGroup(), SocialTab.FRIENDS) != null, "the friends screen did not open");
        // Without a social network the screen opens on no tab; the player picks the friends tab.
        running.onGameThread(() -> {
            tab(screen().getRootGroup(), SocialTab.FRIENDS).getButton().setChecked(true);
            return null;
        });
        waitFor(() -> RunningGame.find(screen().getRootGroup(), FriendsTable.class) != null, "the friends tab shows no friends table");
    }

    /**
     * Depth-first search for the SocialTabButton whose action is the given tab. It returns the
     * first one found, or null when the tree has none, which the tests use to check that a tab is
     * absent.
     */
    private static SocialTabButton tab(com.badlogic.gdx.scenes.scene2d.Group group, SocialTab which) {
        for (Actor child : group.getChildren()) {
            if (child instanceof SocialTabButton && ((SocialTabButton) child).getAction() == which) return (SocialTabButton) child;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                SocialTabButton found = tab((com.badlogic.gdx.scenes.scene2d.Group) child, which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs first (name order): the new player has no friends yet. */
    @Test
    public void aEmptyFriendsListsInviteButtonOpensTheInviteTab() throws Exception {
        running.onGameThread(() -> {
            Actor invite = RunningGame.findWithListener(screen().getRootGroup(), "InviteFriendsListener");
            assertNotNull("the empty friends table offers no invites", invite);
            invite.fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> RunningGame.find(screen().getRootGroup(), FriendInviteTab.class) != null, "the invite tab is not shown");
    }

    @Test
    public void aFriendRequestIsShownAndAccepted() throws Exception {
        // The other player asks to be friends; a first request declined (NOT NOW) leaves the table.
        long me = running.onGameThread(() -> running.game.getWorld().getPlayerId());
        // A friend request from the other player, addressed to this game's player id.
        AddFriend ask = new AddFriend();
        ask.userID = me;
        other.send(ask);
        // Waits for the other player's FriendUpdate reply before the table is polled for the
        // request.
        other.next(FriendUpdate.class);
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "DeclineFriendListener") != null, "no request to decline");
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "DeclineFriendListener").fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "DeclineFriendListener") == null, "the declined request stays");
        // The same message is sent again, giving a second request that is accepted this time.
        other.send(ask);
        other.next(FriendUpdate.class);
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "AcceptFriendListener") != null,
                "the friends table shows no request to accept");
        running.onGameThread(() -> {
            RunningGame.findWithListener(screen().getRootGroup(), "AcceptFriendListener").fire(new ChangeEvent());
            return null;
        });
        // The accept reaches the other player as a FriendUpdate whose friend must now be APPROVED.
        Friend approved = other.next(FriendUpdate.class).friend;
        assertEquals(FriendStatus.APPROVED, approved.status);
        // The table lists the friend, with no request left to answer.
        waitFor(() -> RunningGame.findWithListener(screen().getRootGroup(), "AcceptFriendListener") == null
                && RunningGame.find(screen().getRootGroup(), FriendRow.class) != null, "the friend is not listed");
    }

    /** A friend request thread of the inbox with a message unread shows the unread icon at the left of its row. */
    @Test
    public void bAnUnreadFriendRequestThreadShowsTheUnreadIcon() throws Exception {
        // Builds a FriendRequestEntry directly, outside any screen, from a thread with one unread
        // message of the FRIEND_REQUEST type. It passes null as the third argument.
        boolean unreadIcon = running.onGameThread(() -> {
            MessageThreadSummary thread = new MessageThreadSummary();
            thread.numberUnread = 1;
            thread.mostRecentMessage.extra.type = PersonalMessageType.FRIEND_REQUEST;
            FriendRequestEntry row = new FriendRequestEntry(screen().getSkin(), thread, null);
            // Compares the row's first Image drawable with the skin's unread drawable by identity,
            // so any other drawable in that place fails the check.
            return RunningGame.find(row.getContentTable(), Image.class).getDrawable() == row.skin.getDrawable("BaseScreen/chat/Messages_Unread");
        });
        assertTrue("the unread request shows the read icon", unreadIcon);
    }

    /** After the accept (name order): the friends tab's badge counts the requests to answer, not the friend. */
    @Test
    public void yTheFriendsTabBadgeCountsNoAnsweredRequest() throws Exception {
        // Zero because the declined request left the table and the accepted one is now a friend,
        // not a request.
        assertEquals(0, (int) running.onGameThread(() -> tab(screen().getRootGroup(), SocialTab.FRIENDS).getBadge().getCount()));
    }

    /** Types into the friends table's filter field; the friends rows left. */
    private static int typeFilter(String keys) throws Exception {
        // Gives the field keyboard focus and sends each character through the stage's keyTyped, so
        // the field's own key handling runs. Keys are added to whatever was typed before; nothing
        // here clears the field between calls.
        return running.onGameThread(() -> {
            ShadowTextField field = RunningGame.find(RunningGame.find(screen().getRootGroup(), FriendsTable.class), ShadowTextField.class);
            field.getStage().setKeyboardFocus(field);
            for (char key : keys.toCharArray()) field.getStage().keyTyped(key);
            int rows = 0;
            // Breadth-first walk of the FriendsTable's subtree that counts FriendRow actors
            // whether visible or not. The count therefore drops only for rows the filter removes
            // from the tree.
            java.util.List<Actor> all = new java.util.ArrayList<>();
            all.add(RunningGame.find(screen().getRootGroup(), FriendsTable.class));
            while (!all.isEmpty()) {
                Actor actor = all.remove(0);
                if (actor instanceof FriendRow) rows++;
                if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) all.addAll(java.util.Arrays.asList(((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren().toArray()));
            }
            return rows;
        });
    }

    /** Runs last (name order), after the friend was accepted. */
    @Test
    public void zTheFilterKeepsTheFriendsWhoseNameHasTheText() throws Exception {
        // Empty keys type nothing, so this counts the rows as they stand: the single friend
        // accepted earlier.
        assertEquals("the friend is not listed", 1, typeFilter(""));
        assertEquals(1, typeFilter("tRa"));
        assertEquals(0, typeFilter("x"));
    }
}
