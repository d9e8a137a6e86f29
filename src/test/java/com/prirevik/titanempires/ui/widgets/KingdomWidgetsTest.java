/*
 * Drives the kingdom screens of a running game client against its server from outside the game
 * thread. Every UI read or action goes through running.onGameThread. Every wait for an
 * asynchronous result goes through waitFor, which polls on that thread. Membership is checked both
 * in the client's world and in the server's store, which is read under its own lock. A second
 * connected player, the ruler, founds a kingdom in startGame that most tests share. Those tests
 * join it through asMember, which always leaves it afterwards, so each test starts with the player
 * outside any kingdom.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.KingdomTabScreen;
import com.prirevik.titanempires.arena.ViewEmpireScreen;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PlayerKingdomRow;
import com.prirevik.titanempires.messages.UserKingdomUpdate;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.ui.dialog.DualButtonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The kingdom screens' widgets: the members panel of a kingdom with its join and leave button (F3), and the
 * leaderboards and league cards of the kingdom tab (F6).
 */
public class KingdomWidgetsTest {

    /**
     * Shared by all tests: set once in startGame and closed in stopGame.
     */
    private static RunningGame running;
    private static OtherPlayer ruler;
    /**
     * Id of the ruler's kingdom, from the UserKingdomUpdate that answered its founding; asMember,
     * leave checks and league lookups all refer to it.
     */
    private static long kingdomId;

    @BeforeClass
    public static void startGame() throws Exception {
        // The test's game instance; its game thread, store and connection are used throughout.
        running = new RunningGame();
        DesktopLauncher store = new DesktopLauncher();
        // The platform is set on the game thread, with the launcher passed in both of the last two
        // positions and null in the first two.
        running.onGameThread(() -> {
            running.game.setPlatform(null, null, store, store);
            return null;
        });
        // The ruler is created with the two message classes its later next calls wait for: the
        // kingdom update after founding and the chat line in the kingdom chat test.
        ruler = new OtherPlayer(running, "ruler-device", UserKingdomUpdate.class, com.prirevik.titanempires.messages.ChatMessage.class);
        // A minimum influence of 0, so the tested player can join this kingdom without meeting any
        // requirement.
        kingdomId = found(ruler, "Northwatch", 0);
    }

    /** Another player founds an open kingdom, as CreateKingdomScreen does: the price, then the form. */
    private static long found(OtherPlayer founder, String name, int minInfluence) throws Exception {
        // Gold is set on the founder's player before the paying action is sent, so the founding
        // does not depend on the player's earlier balance.
        founder.player.inventory.gold = 5000L;
        ClientAction pay = new ClientAction();
        pay.command = ClientActionType.CREATE_EMPIRE;
        // The action carries the current wall-clock time.
        pay.time.setTime(System.currentTimeMillis());
        founder.connection.sendAction(pay);
        CreateKingdomRequest form = new CreateKingdomRequest();
        form.name = name;
        form.description = "";
        form.newMemberPolicy = MemberPolicy.ANYONE;
        form.minInfluence = minInfluence;
        founder.send(form);
        // Blocks until the founder receives its next UserKingdomUpdate and returns the kingdom id
        // it names; the caller gets the new kingdom's id only if that update answers the form.
        return founder.next(UserKingdomUpdate.class).kingdomId;
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Null checks cover a startGame that failed before these were assigned, so teardown does
        // not hide the first error.
        if (ruler != null) ruler.close();
        if (running != null) running.close();
    }

    /**
     * Read afresh on each call, so a check made after a screen change sees the new screen.
     */
    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    /**
     * Polls the condition on the game thread every 100 ms until it holds or RunningGame.PATIENCE
     * has passed, asserting on each pass that frames still run. Example: a condition that becomes
     * true on the third check returns after about 200 ms of sleep.
     */
    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        // The condition is evaluated once more after the loop, so a result that arrives at the
        // deadline still passes; otherwise the message names what was awaited.
        assertTrue(what, running.onGameThread(condition));
    }

    private static PlayerStore.Kingdom kingdom() {
        // The same lock is taken wherever the tests read or write the store.
        synchronized (running.store) {
            return running.store.kingdoms.get(kingdomId);
        }
    }

    private static long me() throws Exception {
        // The player id is read from the world on the game thread, like every other read of game
        // state.
        return running.onGameThread(() -> running.game.getWorld().getPlayerId());
    }

    @Test
    public void theMembersPanelShowsTheKingdomAndJoinsAndLeavesIt() throws Exception {
        // The kingdom tab's join page (as the war panel's join button opens it) recommends the kingdom; its row opens the
        // kingdom's view.
        running.onGameThread(() -> {
            // showScreen, not pushScreen, replaces the current screen with the join page.
            running.game.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.JOIN_KINGDOM));
            return null;
        });
        // Waits for both the screen switch and a recommended kingdom row, since the row appears
        // only after the recommendations arrive.
        waitFor(() -> screen() instanceof KingdomTabScreen && RunningGame.find(screen().getRootGroup(), KingdomDetailButton.class) != null,
                "the join page recommends no kingdom");
        String rowMembers = running.onGameThread(() -> {
            KingdomDetailButton row = RunningGame.find(screen().getRootGroup(), KingdomDetailButton.class);
            // Firing the row opens the kingdom's view; its texts are read in the same game-thread
            // call, before that view replaces the screen.
            row.fire(new ChangeEvent());
            // Returns the whole text list when "1/50" is missing, so the later assertion shows
            // what the row did say.
            return texts(row).contains("1/50") ? "1/50" : texts(row).toString();
        });
        // empireInfo being non-null marks that the kingdom's details have arrived, not just that
        // the panel exists.
        waitFor(() -> screen() instanceof ViewEmpireScreen
                && RunningGame.find(screen().getRootGroup(), KingdomPanel.class) != null
                && RunningGame.find(screen().getRootGroup(), KingdomPanel.class).empireInfo != null, "the kingdom's members are not shown");
        // One listed member: the ruler, the kingdom's only member so far.
        int shown = running.onGameThread(() -> RunningGame.find(screen().getRootGroup(), KingdomListView.class).members.members.size());
        assertEquals(1, shown);
        // The view counts the member it lists, as the join page's row did.
        assertTrue(running.onGameThread(() -> texts(RunningGame.find(screen().getRootGroup(), KingdomPanel.class)).contains("1/50")));
        assertEquals("1/50", rowMembers);

        // Its join button.
        running.onGameThread(() -> {
            KingdomPanel panel = RunningGame.find(screen().getRootGroup(), KingdomPanel.class);
            // The join/leave button is found by the name of its listener, not by its place in the
            // panel.
            RunningGame.findWithListener(panel, "JoinLeaveListener").fire(new ChangeEvent());
            return null;
        });
        // Joining is confirmed first in the client's world.
        waitFor(() -> running.game.getWorld().getKingdomId() == kingdomId, "the player did not join the kingdom");
        // Then on the server side: the store records the player with the MEMBER role.
        assertEquals(MemberRole.MEMBER, kingdom().members.get(me()));

        // The same button leaves, once confirmed.
        running.onGameThread(() -> {
            KingdomPanel panel = RunningGame.find(screen().getRootGroup(), KingdomPanel.class);
            // While the player is a member, the same listener leaves instead of joining, but first
            // opens a confirmation dialog.
            RunningGame.findWithListener(panel, "JoinLeaveListener").fire(new ChangeEvent());
            DualButtonDialog confirm = null;
            // The dialog is looked for among the screen's top-level actors; if several exist, the
            // last one is used.
            for (Actor actor : screen().getActors()) {
                if (actor instanceof DualButtonDialog) confirm = (DualButtonDialog) actor;
            }
            assertNotNull("leaving asks for no confirmation", confirm);
            // Pressing the dialog's second button confirms the leave.
            RunningGame.findWithListener(confirm, "ButtonTwoListener").fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> running.game.getWorld().getKingdomId() == 0, "the player did not leave the kingdom");
        // The store no longer lists the player among the kingdom's members.
        assertFalse("the stand-in keeps the player in the kingdom", kingdom().members.containsKey(me()));
    }

    /** The members panel's influence sort (RankSortListener) puts the larger fractional influence first. */
    @Test
    public void theInfluenceSortOrdersFractionalInfluences() {
        // Rows carry only an influence; the other fields keep their defaults.
        List<PlayerKingdomRow> rows = new ArrayList<>();
        for (float influence : new float[] {0.4f, 1.2f, 0.8f}) {
            PlayerKingdomRow row = new PlayerKingdomRow();
            row.influence = influence;
            rows.add(row);
        }
        Collections.sort(rows, KingdomListView.byInfluence);
        // A delta of 0 works because the sort only reorders the same stored float values. The
        // expected order is 1.2, 0.8, 0.4, largest first.
        assertEquals(1.2f, rows.get(0).influence, 0f);
        assertEquals(0.8f, rows.get(1).influence, 0f);
        assertEquals(0.4f, rows.get(2).influence, 0f);
    }

    /** A kingdom asking more influence than the player has: its view refuses the join itself (KingdomPanel.joinEmpire). */
    @Test
    public void aKingdomAskingMoreInfluenceIsNotJoined() throws Exception {
        // This founder listens only for kingdom updates, which found waits for.
        OtherPlayer founder = new OtherPlayer(running, "highkeep-device", UserKingdomUpdate.class);
        try {
            // Requires 100000 influence, which the test expects the player not to have.
            long highkeep = found(founder, "Highkeep", 100000);
            running.onGameThread(() -> {
                // pushScreen keeps the current screen beneath the view.
                running.game.getInputHandler().pushScreen(new ViewEmpireScreen(highkeep));
                return null;
            });
            waitFor(() -> screen() instanceof ViewEmpireScreen && RunningGame.find(screen().getRootGroup(), KingdomPanel.class) != null
                    && RunningGame.find(screen().getRootGroup(), KingdomPanel.class).empireInfo != null, "the kingdom is not shown");
            int required = running.onGameThread(() -> {
                KingdomPanel panel = RunningGame.find(screen().getRootGroup(), KingdomPanel.class);
                RunningGame.findWithListener(panel, "JoinLeaveListener").fire(new ChangeEvent());
                // The join is fired and the requirement is read in one game-thread call, so both
                // see the same panel.
                return panel.empireInfo.kingdomInfo.influenceRequired;
            });
            assertEquals(100000, required);
            // A refused join produces no message to wait for, so the test waits a fixed 500 ms
            // before checking that no membership was recorded.
            Thread.sleep(500);
            long me = me();
            synchronized (running.store) {
                assertFalse(running.store.kingdoms.get(highkeep).members.containsKey(me));
            }
        } finally {
            // The founder is closed even when an assertion above fails.
            founder.close();
        }
    }

    /**
     * Collects the text of every Label under the group, depth first: a child's own text comes
     * before the texts of its descendants.
     */
    private static java.util.List<String> texts(com.badlogic.gdx.scenes.scene2d.Group group) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) texts.add(((com.badlogic.gdx.scenes.scene2d.ui.Label) child).getText().toString());
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) texts.addAll(texts((com.badlogic.gdx.scenes.scene2d.Group) child));
        }
        return texts;
    }

    /** The player joins the ruler's kingdom (as the view's join button does) for the work, and leaves it after. */
    private static void asMember(Callable<Void> work) throws Exception {
        // Joins by sending the message directly over the game's connection, without using any
        // screen.
        com.prirevik.titanempires.messages.JoinKingdom join = new com.prirevik.titanempires.messages.JoinKingdom();
        join.kingdomID = kingdomId;
        join.isInviteAccept = false;
        running.game.getConnection().send(join);
        waitFor(() -> running.game.getWorld().getKingdomId() == kingdomId, "the player did not join the kingdom");
        try {
            // The work runs only once the join is seen; the finally block leaves even if the work
            // fails, so the next test starts outside the kingdom.
            work.call();
        } finally {
            leave();
        }
    }

    /**
     * The player leaves the kingdom. A kingdom tab on top turns to its join page (KingdomTabScreen.refresh), which
     * asks for the recommended kingdoms: they are waited for, as they are shown on the screen that asked.
     */
    private static void leave() throws Exception {
        running.game.getConnection().send(new com.prirevik.titanempires.messages.LeaveKingdom());
        waitFor(() -> running.game.getWorld().getKingdomId() == 0, "the player did not leave the kingdom");
        // recommendedKingdoms is private, so it is read through reflection.
        java.lang.reflect.Field recommended = KingdomTabScreen.class.getDeclaredField("recommendedKingdoms");
        recommended.setAccessible(true);
        // The wait ends either when no kingdom tab is on top or when its recommended list has
        // arrived. This keeps a late response from landing while the next test is running.
        waitFor(() -> !(screen() instanceof KingdomTabScreen) || recommended.get(screen()) != null, "the join page's kingdoms did not come");
    }

    /** A city screen made after the login (as the war map's way home makes one) names the player's kingdom in its banner. */
    @Test
    public void theCityBannerNamesThePlayersKingdom() throws Exception {
        asMember(() -> {
            running.onGameThread(() -> {
                // The city screen is created after the join, so its banner can show the kingdom
                // that the world already holds.
                running.game.getInputHandler().showScreen(new com.prirevik.titanempires.arena.CityScreen(com.prirevik.titanempires.messages.ZoneType.PLAINS, false));
                return null;
            });
            // Passes once any label on the screen reads the kingdom's name.
            waitFor(() -> screen() instanceof com.prirevik.titanempires.arena.CityScreen && texts(screen().getRootGroup()).contains("Northwatch"),
                    "the city's banner does not name the kingdom");
            return null;
        });
    }

    /** The city's chat handle opens the chat; a line typed on its kingdom tab reaches the kingdom's ruler. */
    @Test
    public void aLineTypedInTheKingdomChatReachesTheRuler() throws Exception {
        asMember(() -> {
            running.onGameThread(() -> {
                // Returns to the city screen so the chat can be opened from its handle.
                running.game.getInputHandler().popToCity();
                return null;
            });
            waitFor(() -> screen() instanceof com.prirevik.titanempires.arena.CityScreen, "no city screen");
            SocialPanel chat = running.onGameThread(() -> {
                // Pressing the sliding panel's toggle opens the social panel; the kingdom tab is
                // selected within the same game-thread call.
                RunningGame.press(screen().getRootGroup(), "SlidingPanelToggleListener");
                SocialPanel panel = RunningGame.find(screen().getRootGroup(), SocialPanel.class);
                panel.selectTab(ChatTab.KINGDOM);
                return panel;
            });
            // The chat overlay reports that it has finished opening.
            waitFor(() -> running.game.getChatOverlay() != null && running.game.getChatOverlay().isOpenState(), "the chat did not open");
            running.onGameThread(() -> {
                // Walks from the typing box up through its parents, so a hidden ancestor fails the
                // check even if the box itself is visible.
                for (Actor shown = chat.chatInput; shown != null; shown = shown.getParent()) {
                    assertTrue("the kingdom tab hides its typing box", shown.isVisible());
                }
                // The trailing newline submits the line; the ruler is expected to receive the text
                // without it.
                chat.chatInput.setText("to arms\n");
                return null;
            });
            com.prirevik.titanempires.messages.ChatMessage heard;
            // Other chat messages the ruler receives are skipped; each next call blocks until one
            // comes.
            do {
                heard = ruler.next(com.prirevik.titanempires.messages.ChatMessage.class);
            } while (!"to arms".equals(heard.message));
            assertEquals(com.prirevik.titanempires.messages.ChatRoom.KINGDOM, heard.room);
            return null;
        });
    }

    /** Another member who joins and leaves shows in the kingdom chat as leaving, the second time. */
    @Test
    public void aMemberWhoLeavesShowsAsLeavingInTheKingdomChat() throws Exception {
        asMember(() -> {
            running.onGameThread(() -> {
                running.game.getInputHandler().popToCity();
                return null;
            });
            waitFor(() -> screen() instanceof com.prirevik.titanempires.arena.CityScreen, "no city screen");
            // This player is not registered for any message class, so the test never waits on it.
            OtherPlayer leaver = new OtherPlayer(running, "leaver-device");
            try {
                com.prirevik.titanempires.messages.JoinKingdom join = new com.prirevik.titanempires.messages.JoinKingdom();
                join.kingdomID = kingdomId;
                join.isInviteAccept = false;
                // The join and the leave are sent back to back; the leave notice is what the test
                // checks.
                leaver.send(join);
                leaver.send(new com.prirevik.titanempires.messages.LeaveKingdom());
                // The expected notice is built with the same localizer key and kingdom name, so it
                // matches the shown label exactly.
                String left = com.prirevik.titanempires.util.Localizer.formatText("LEFT_KINGDOM_MESSAGE", "Northwatch");
                waitFor(() -> texts(RunningGame.find(screen().getRootGroup(), SocialPanel.class).kingdomMessages).contains(left),
                        "the kingdom chat shows no leave");
                // The kingdom's info sent with the join and the leave waited for a screen: the kingdom tab opened now
                // counts the members once they come.
                running.onGameThread(() -> {
                    // Opening the tab on its own-kingdom page asks for the kingdom's details.
                    running.game.getInputHandler().pushScreen(new KingdomTabScreen(RankingTab.YOUR_KINGDOM));
                    return null;
                });
                // Two members after the leave: the ruler and the tested player.
                waitFor(() -> screen() instanceof KingdomTabScreen && texts(screen().getRootGroup()).contains("2/50"), "the kingdom tab counts no two members");
            } finally {
                leaver.close();
            }
            return null;
        });
    }

    /** An elder kicks a member (counted once, when the stand-in's count comes) and claims the kingdom of a ruler away for a week. */
    @Test
    public void anElderKicksAMemberAndClaimsTheKingdom() throws Exception {
        OtherPlayer founder = new OtherPlayer(running, "eastmarch-device", UserKingdomUpdate.class);
        OtherPlayer member = new OtherPlayer(running, "kicked-device", UserKingdomUpdate.class);
        // Minimum influence 0, so both joins below are accepted.
        long eastmarch = found(founder, "Eastmarch", 0);
        try {
            // null stands for the tested player, who joins over the game's own connection before
            // the member sends its join.
            for (OtherPlayer joining : new OtherPlayer[] { null, member }) {
                com.prirevik.titanempires.messages.JoinKingdom join = new com.prirevik.titanempires.messages.JoinKingdom();
                join.kingdomID = eastmarch;
                join.isInviteAccept = false;
                if (joining == null) running.game.getConnection().send(join);
                else joining.send(join);
            }
            // Waits for the member's own update, so the member has joined before the counts are
            // checked.
            member.next(UserKingdomUpdate.class);
            waitFor(() -> running.game.getWorld().getKingdomId() == eastmarch, "the player did not join the kingdom");
            com.prirevik.titanempires.messages.PromoteToElder promote = new com.prirevik.titanempires.messages.PromoteToElder();
            // The founder, as ruler, promotes the tested player, who must be an elder before the
            // kick and the claim.
            promote.userToPromote = me();
            founder.send(promote);
            waitFor(() -> running.game.getWorld().getPlayerRole() == MemberRole.ELDER, "the player is no elder");
            synchronized (running.store) {
                // Both last-seen fields are set 8 days back: 8 × 86,400,000 = 691,200,000 ms
                // before now. The write is made under the store lock.
                founder.player.lastSeen = founder.player.profile.basicInfo.userLastActive = System.currentTimeMillis() - 8 * 86400000L;
            }
            running.onGameThread(() -> {
                running.game.getInputHandler().pushScreen(new KingdomTabScreen(RankingTab.YOUR_KINGDOM));
                return null;
            });
            // Three members: the founder, the tested player and the member.
            waitFor(() -> screen() instanceof KingdomTabScreen && texts(screen().getRootGroup()).contains("3/50"), "the kingdom tab counts no three members");
            KingdomPanel panel = running.onGameThread(() -> RunningGame.find(screen().getRootGroup(), KingdomPanel.class));
            // True only if the claim button and each ancestor up to the panel are visible; the
            // panel itself is not checked.
            Callable<Boolean> claimShown = () -> {
                Actor shown = RunningGame.findWithListener(panel, "ClaimLeadershipListener");
                while (shown != panel && shown.isVisible()) shown = shown.getParent();
                return shown == panel;
            };
            assertTrue("no claim for a kingdom whose ruler is away", running.onGameThread(claimShown));

            // The kick dialog is built off-stage and its confirm listener is pressed directly,
            // with the member's id.
            running.onGameThread(() -> RunningGame.press(new com.prirevik.titanempires.ui.dialog.KickFromKingdomDialog(member.id(), "Kicked"), "KickConfirmListener"));
            // The panel's member count is expected to fall from 3 to 2 once the update arrives.
            waitFor(() -> panel.empireInfo.kingdomInfo.memberCount == 2, "the stand-in's count did not come");
            assertTrue(running.onGameThread(() -> texts(panel).contains("2/50")));

            // The claim dialog's button is pressed directly, like the kick.
            running.onGameThread(() -> RunningGame.press(new com.prirevik.titanempires.ui.dialog.ClaimLeadershipDialog(eastmarch), "ClaimLeadershipListener"));
            // The claim button is hidden right after pressing, before the role change arrives.
            assertFalse("the claim stays offered", running.onGameThread(claimShown));
            // The role is seen in the client's world once the server grants it.
            waitFor(() -> running.game.getWorld().getPlayerRole() == MemberRole.RULER, "the claim did not make the player ruler");
        } finally {
            // The founder leaves unless still ruler, then the player.
            founder.send(new com.prirevik.titanempires.messages.LeaveKingdom());
            // If the founder is still recorded as ruler, its leave is not expected to take effect,
            // so either outcome ends the wait.
            waitFor(() -> founder.player.profile.basicInfo.kingdomID == 0 || running.store.kingdoms.get(eastmarch).members.get(founder.id()) == MemberRole.RULER, "the founder stays");
            // leave also waits for a kingdom tab on top to load its recommendations.
            leave();
            founder.close();
            member.close();
        }
    }

    @Test
    public void theLeaderboardShowsTheTopPlayersTheServerRanks() throws Exception {
        // The attack hub's top players button opens the kingdom tab on its leaderboard (ShowTopPlayersTask).
        running.onGameThread(() -> {
            // Opens the kingdom tab on its top players page.
            running.game.getInputHandler().pushScreen(new KingdomTabScreen(RankingTab.TOP_PLAYERS));
            return null;
        });
        // The list it opens on (the rivals after an earlier session, else the top players) comes before the tab is switched.
        waitFor(() -> {
            // The panel first shows the rivals list if the world has a previous session time, else
            // the top players; the wait checks whichever list applies.
            LeaderboardPanel board = screen() instanceof KingdomTabScreen ? RunningGame.find(screen().getRootGroup(), LeaderboardPanel.class) : null;
            return board != null && (running.game.getWorld().getLastSessionTime() > 0 ? board.rivalPlayers : board.topPlayers) != null;
        }, "the kingdom tab shows no leaderboard");
        running.onGameThread(() -> {
            LeaderboardPanel board = RunningGame.find(screen().getRootGroup(), LeaderboardPanel.class);
            // Switching tabs explicitly asks for the top players, whichever list was shown first.
            RunningGame.findWithListener(board, "TopPlayersTabListener").fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> RunningGame.find(screen().getRootGroup(), LeaderboardPanel.class).topPlayers != null, "the top players did not come");
        java.util.List<Long> ids = running.onGameThread(() -> {
            LeaderboardPanel board = RunningGame.find(screen().getRootGroup(), LeaderboardPanel.class);
            java.util.List<Long> shown = new java.util.ArrayList<>();
            // Collects only user ids, for the membership check below.
            for (com.prirevik.titanempires.messages.PlayerRow row : board.topPlayers) shown.add(row.info.userID);
            return shown;
        });
        // The ids are included in the message, so a failure shows what the board listed.
        assertTrue("the board lists " + ids, ids.contains(me()) && ids.contains(ruler.id()));
    }

    /** A member's leagues tab marks the kingdom's league with its rank; that card opens the division with the kingdom. */
    @Test
    public void theKingdomsLeagueCardOpensItsDivision() throws Exception {
        asMember(() -> {
            running.onGameThread(() -> {
                // Opens the kingdom tab on its leagues page while the player is a member.
                running.game.getInputHandler().pushScreen(new KingdomTabScreen(RankingTab.KINGDOM_LEAGUES));
                return null;
            });
            waitFor(() -> screen() instanceof KingdomTabScreen && RunningGame.find(screen().getRootGroup(), LeagueCard.class) != null,
                    "the kingdom tab shows no league cards");
            running.onGameThread(() -> {
                LeagueCard mine = null;
                // The kingdom's card is the one whose labels include the MY_RANK text in upper
                // case, using Locale.US; if several match, the last one found is used.
                for (LeagueCard card : findAll(screen().getRootGroup(), LeagueCard.class)) {
                    if (texts(card).contains(com.prirevik.titanempires.util.Localizer.getGenericText("MY_RANK").toUpperCase(java.util.Locale.US))) mine = card;
                }
                assertNotNull("no league card shows the kingdom's rank", mine);
                // The card's league must equal the league stored for the kingdom on the server.
                assertEquals(kingdom().info.league, mine.league);
                RunningGame.findWithListener(mine, "ViewLeagueListener").fire(new ChangeEvent());
                return null;
            });
            // entries is private in the division screen, so it is read through reflection, like
            // recommendedKingdoms.
            java.lang.reflect.Field entries = com.prirevik.titanempires.arena.KingdomDivisionScreen.class.getDeclaredField("entries");
            entries.setAccessible(true);
            waitFor(() -> screen() instanceof com.prirevik.titanempires.arena.KingdomDivisionScreen && entries.get(screen()) != null,
                    "the division's kingdoms did not come");
            java.util.List<?> rows = running.onGameThread(() -> (java.util.List<?>) entries.get(screen()));
            // The first row of the division is expected to name the ruler's kingdom.
            assertEquals("Northwatch", ((com.prirevik.titanempires.messages.KingdomRow) rows.get(0)).kingdomInfo.basicInfo.name);
            return null;
        });
    }

    /**
     * Collects every actor of the given type under the group, at any depth, in the same
     * depth-first order as texts.
     */
    private static <T extends Actor> java.util.List<T> findAll(com.badlogic.gdx.scenes.scene2d.Group group, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) found.addAll(findAll((com.badlogic.gdx.scenes.scene2d.Group) child, type));
        }
        return found;
    }
}
