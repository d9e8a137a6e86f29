/*
 * Tests the attack screen's war panel for a player in a ten-member kingdom, built on the server
 * out of extra connected players. The fixed name order makes the tests one sequence: first the war
 * request, then the player is made an elder and queues the kingdom, then an enemy kingdom starts a
 * war whose polled score must show, and last a crossroads card is checked in that war. Each test
 * acts on the game thread by firing ChangeEvents at actors found by listener name, then waits for
 * the screen or server state to follow.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.CrossroadsScreen;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.arena.WarMapScreen;
import com.prirevik.titanempires.messages.MatchSummary;
import com.prirevik.titanempires.messages.StartEmpireWar;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.CreateKingdomRequest;
import com.prirevik.titanempires.messages.JoinKingdom;
import com.prirevik.titanempires.messages.MemberPolicy;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.messages.PromoteToElder;
import com.prirevik.titanempires.messages.QueueState;
import com.prirevik.titanempires.messages.RequestWarDiff;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UserKingdomUpdate;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.ui.GameMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The war panel of the attack screen's raid tab (G1) for a member of a kingdom big enough for wars.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WarPanelTest {

    private static RunningGame running;
    /**
     * Every extra player, with the ruler first; all are closed after the class, and tests send as
     * the ruler through index 0.
     */
    private static final List<OtherPlayer> others = new ArrayList<>();
    /**
     * Set once the ruler founds the kingdom; join() reads it, so it must be set before any join is
     * built.
     */
    private static long kingdomId;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        // A kingdom of ten: a ruler, eight members and the player.
        OtherPlayer ruler = new OtherPlayer(running, "war-ruler", UserKingdomUpdate.class, ChatMessage.class);
        others.add(ruler);
        kingdomId = found(ruler, "Warhold");
        // Each member waits for its own kingdom update before the next joins, so the joins reach
        // the server one at a time.
        for (int i = 0; i < 8; i++) {
            OtherPlayer member = new OtherPlayer(running, "war-member-" + i, UserKingdomUpdate.class);
            others.add(member);
            member.send(join());
            member.next(UserKingdomUpdate.class);
        }
        // The player joins last and is waited for until the kingdom reports ten members: the
        // ruler, eight members and the player.
        running.game.getConnection().send(join());
        waitFor(() -> running.game.getWorld().getKingdomId() == kingdomId && running.game.getKingdomInfo().memberCount == 10,
                "the player did not join the kingdom of ten");
        openTheRaidTab();
    }

    /** The ruler's kingdom, created as CreateKingdomScreen creates it. */
    private static long found(OtherPlayer ruler, String name) throws Exception {
        // Enough gold for the CREATE_EMPIRE action, which is paid before the kingdom form is sent.
        ruler.player.inventory.gold = 5000L;
        ClientAction pay = new ClientAction();
        pay.command = ClientActionType.CREATE_EMPIRE;
        pay.time.setTime(System.currentTimeMillis());
        ruler.connection.sendAction(pay);
        CreateKingdomRequest form = new CreateKingdomRequest();
        form.name = name;
        form.description = "";
        form.newMemberPolicy = MemberPolicy.ANYONE;
        form.minInfluence = 0;
        ruler.send(form);
        // The founder's first UserKingdomUpdate holds the new kingdom's id.
        return ruler.next(UserKingdomUpdate.class).kingdomId;
    }

    /** From the city screen, its attack button, then the raid tab, where the war panel is. */
    private static void openTheRaidTab() throws Exception {
        running.onGameThread(() -> {
            // A new CityScreen is shown only when another screen is current, so calling this from
            // the city screen keeps it.
            if (!(screen() instanceof CityScreen)) running.game.getScreenManager().showScreen(new CityScreen(ZoneType.PLAINS, false));
            return null;
        });
        waitFor(() -> screen() instanceof CityScreen && RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener") != null,
                "back on the city screen");
        running.onGameThread(() -> {
            // The button is found by its listener's name and fired with a ChangeEvent instead of a
            // touch.
            RunningGame.findWithListener(screen().getRootGroup(), "SkipModeSelectionListener").fire(new ChangeEvent());
            return null;
        });
        waitFor(() -> screen() instanceof AttackScreen, "the attack screen did not open");
        waitFor(() -> {
            // The MULTIPLAYER tab is retried on every poll until the war panel shows; it is
            // checked only when unchecked, so repeated polls do not toggle it.
            GameModeTabButton tab = tab(screen().getRootGroup(), GameMode.MULTIPLAYER);
            if (!tab.getButton().isChecked()) tab.getButton().setChecked(true);
            return RunningGame.find(screen().getRootGroup(), WarPanel.class) != null;
        }, "the raid tab shows no war panel");
    }

    @AfterClass
    public static void stopGame() throws Exception {
        for (OtherPlayer other : others) other.close();
        if (running != null) running.close();
    }

    private static JoinKingdom join() {
        JoinKingdom join = new JoinKingdom();
        join.kingdomID = kingdomId;
        join.isInviteAccept = false;
        return join;
    }

    private static BaseScreen screen() {
        return running.game.getInputHandler().getCurrentScreen();
    }

    private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (!running.onGameThread(condition) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running.assertFramesRun();
        }
        assertTrue(what, running.onGameThread(condition));
    }

    /**
     * Searches depth first and returns the first tab for the mode, or null when the group holds
     * none.
     */
    private static GameModeTabButton tab(com.badlogic.gdx.scenes.scene2d.Group group, GameMode mode) {
        for (Actor child : group.getChildren()) {
            if (child instanceof GameModeTabButton && ((GameModeTabButton) child).getItem() == mode) return (GameModeTabButton) child;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                GameModeTabButton found = tab((com.badlogic.gdx.scenes.scene2d.Group) child, mode);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aMembersWarRequestReachesTheKingdomsChat() throws Exception {
        long me = running.onGameThread(() -> running.game.getWorld().getPlayerId());
        running.onGameThread(() -> {
            WarPanel war = RunningGame.find(screen().getRootGroup(), WarPanel.class);
            Actor request = RunningGame.findWithListener(war, "RequestClickListener");
            assertNotNull("the war panel offers a member no war request", request);
            request.fire(new ChangeEvent());
            return null;
        });
        ChatMessage heard;
        do {
            // The ruler may hear other chat first, so messages are skipped until a WAR_REQUEST
            // arrives; next fails after RunningGame.PATIENCE if none comes.
            heard = others.get(0).next(ChatMessage.class);
        } while (heard.type != MessageType.WAR_REQUEST);
        assertEquals(me, (long) heard.senderInfo.userID);
        // The server's kingdom keeps the request under the player's id.
        assertTrue(running.store.kingdoms.get(kingdomId).warRequests.containsKey(me));
    }

    /** Runs second (name order): the ruler makes the player an elder, who may queue the kingdom for a war. */
    @Test
    public void bAnEldersQueueButtonQueuesTheKingdomAndThePanelShowsIt() throws Exception {
        long me = running.onGameThread(() -> running.game.getWorld().getPlayerId());
        PromoteToElder promote = new PromoteToElder();
        promote.userToPromote = me;
        // The ruler, others.get(0), is the one who promotes.
        others.get(0).send(promote);
        // Once the role arrives, the raid tab is opened again so the panel is built for an elder.
        waitFor(() -> running.game.getWorld().getPlayerRole() == MemberRole.ELDER, "the player was not made an elder");
        // The elder comes back to the raid tab.
        openTheRaidTab();
        running.onGameThread(() -> {
            Actor queue = RunningGame.findWithListener(RunningGame.find(screen().getRootGroup(), WarPanel.class), "UpdateClickListener");
            assertNotNull("the war panel offers an elder no queue button", queue);
            queue.fire(new ChangeEvent());
            return null;
        });
        // The client's war status has to reach QUEUED; the server's kingdom then has a nonzero
        // queuedAt.
        waitFor(() -> running.game.getWarStatus() != null && running.game.getWarStatus().queueState == QueueState.QUEUED,
                "the kingdom is not queued");
        assertTrue(running.store.kingdoms.get(kingdomId).queuedAt != 0);
        // The war state reached the panel: the queue button gives way to the queue's countdown.
        waitFor(() -> RunningGame.findWithListener(RunningGame.find(screen().getRootGroup(), WarPanel.class), "UpdateClickListener") == null
                && RunningGame.find(RunningGame.find(screen().getRootGroup(), WarPanel.class), CountdownLabel.class) != null,
                "the war panel does not show the queue");
    }

    /**
     * Runs third: a kingdom of ten queues against the player's and the war starts. A score the war map's poll
     * (RequestWarDiff) brings, of a mate's win the player's war state did not carry, shows on the panel back under it.
     */
    @Test
    public void cTheWarMapsPolledScoreShowsOnThePanelUnderIt() throws Exception {
        // The enemy founds its own kingdom the way the ruler did, and nine store logins fill it to
        // ten.
        OtherPlayer enemy = new OtherPlayer(running, "war-enemy", UserKingdomUpdate.class);
        others.add(enemy);
        long enemyKingdom = found(enemy, "Ashgate");
        // Players are logged straight into the store and added as members while holding FRAMES, so
        // the kingdom is not read halfway through the change.
        synchronized (RunningGame.FRAMES) {
            for (int i = 0; i < 9; i++) {
                PlayerStore.Player member = running.store.login("war-enemy-" + i, System.currentTimeMillis());
                member.profile.basicInfo.kingdomID = enemyKingdom;
                running.store.kingdoms.get(enemyKingdom).members.put(member.profile.basicInfo.userID, MemberRole.MEMBER);
            }
        }
        // The war's reward weights, which the map rolls its loot with (an earlier test may have cleared the constants).
        java.util.Map<GameConstant, Integer> ints = new java.util.EnumMap<>(GameConstant.class);
        java.util.Map<GameConstant, Float> floats = new java.util.EnumMap<>(GameConstant.class);
        // Every constant's current int and float is saved so the finally block can put them all
        // back.
        for (GameConstant constant : GameConstant.values()) {
            ints.put(constant, GameConstants.getIntValue(constant));
            floats.put(constant, GameConstants.getFloatValue(constant));
        }
        java.util.Map<GameConstant, Integer> weighted = new java.util.EnumMap<>(ints);
        // Only WAR_REWARD_GOLD_WEIGHT differs from the saved values.
        weighted.put(GameConstant.WAR_REWARD_GOLD_WEIGHT, 200);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), weighted, floats);
        try {
            theMapsScoreShowsOnThePanel(enemy);
        } finally {
            // Restores the saved values even when the war check fails, for the test that runs
            // next.
            GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), ints, floats);
        }
    }

    private static void theMapsScoreShowsOnThePanel(OtherPlayer enemy) throws Exception {
        enemy.send(new StartEmpireWar());
        // The LoadingClickListener button appears once the panel knows the war has started.
        waitFor(() -> RunningGame.findWithListener(RunningGame.find(screen().getRootGroup(), WarPanel.class), "LoadingClickListener") != null,
                "the war panel shows no war");
        running.onGameThread(() -> RunningGame.findWithListener(RunningGame.find(screen().getRootGroup(), WarPanel.class), "LoadingClickListener").fire(new ChangeEvent()));
        waitFor(() -> screen() instanceof WarMapScreen && screen().getState() == LoadState.CREATED, "the war map did not open");
        // A mate's win of 3 stars on the player's side kept in the war (as WarHandlers.record keeps it) with no war state told, then the map's poll.
        PlayerStore.War war = running.store.wars.get(running.store.kingdoms.get(kingdomId).warId);
        synchronized (RunningGame.FRAMES) {
            // The score is added straight in the store, so no war state message carries it and
            // only the RequestWarDiff poll below can bring the 3 to the map.
            war.info.attackerScore += 3;
        }
        RequestWarDiff poll = new RequestWarDiff();
        poll.warId = war.info.id;
        running.game.getConnection().send(poll);
        // warMapView and myScoreLabel are private, so the map's own score label is read by
        // reflection.
        java.lang.reflect.Field board = WarMapScreen.class.getDeclaredField("warMapView");
        board.setAccessible(true);
        java.lang.reflect.Field mine = com.prirevik.titanempires.ui.war.WarScoreboard.class.getDeclaredField("myScoreLabel");
        mine.setAccessible(true);
        waitFor(() -> ((com.prirevik.titanempires.ui.StyledLabel) mine.get(board.get(screen()))).getNumber() == 3, "the war map shows no score");
        // Going back from the war map leads to the attack screen, whose war panel must then hold a
        // label reading 3.
        running.onGameThread(() -> screen().handleBack());
        waitFor(() -> screen() instanceof AttackScreen && texts(RunningGame.find(screen().getRootGroup(), WarPanel.class)).contains("3"),
                "the war panel does not show the score the war map shows");
    }

    /** Runs fourth, in the war: at the crossroads a card without war points after a war card keeps no war popup. */
    @Test
    public void dACardWithoutWarPointsAfterAWarCardShowsNoWarPopup() throws Exception {
        running.onGameThread(() -> {
            // An army, which the attack checks ask for.
            running.game.getWorld().getNotifier().setStat(UnitKind.GRUNT, 10);
            return RunningGame.findWithListener(RunningGame.find(screen().getRootGroup(), RaidPanel.class), "RaidButtonListener").fire(new ChangeEvent());
        });
        waitFor(() -> screen() instanceof CrossroadsScreen && RunningGame.find(screen().getRootGroup(), CrossroadsOrb.class) != null, "the crossroads did not open");
        boolean popupLeft = running.onGameThread(() -> {
            CrossroadsOrb card = RunningGame.find(screen().getRootGroup(), CrossroadsOrb.class);
            MatchSummary war = new MatchSummary();
            war.points = 3;
            // A card with 3 war points is shown first, then one without points set, both on the
            // same card in that order.
            card.showPlayer(war);
            card.showPlayer(new MatchSummary());
            // the war popup's countdown
            return RunningGame.find(card, CountdownLabel.class) != null;
        });
        assertFalse("the war popup stays on a card without war points", popupLeft);
    }

    /**
     * Collects the text of every Label under the group, depth first; contains matches whole label
     * texts, so "3" must be a label's full text.
     */
    private static List<String> texts(com.badlogic.gdx.scenes.scene2d.Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.Label) texts.add(((com.badlogic.gdx.scenes.scene2d.ui.Label) child).getText().toString());
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) texts.addAll(texts((com.badlogic.gdx.scenes.scene2d.Group) child));
        }
        return texts;
    }
}
