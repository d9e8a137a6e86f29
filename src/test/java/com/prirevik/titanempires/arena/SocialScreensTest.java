package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.VisitCity;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BattleType;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.messages.ViewBattleResponse;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.FriendStatus;
import com.prirevik.titanempires.messages.FriendUpdate;
import com.prirevik.titanempires.server.ArenaHandlersTest;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.BattleLogScreen;
import com.prirevik.titanempires.ui.widgets.ActionButton;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.SocialTab;
import com.prirevik.titanempires.ui.widgets.FriendRow;
import com.prirevik.titanempires.ui.widgets.EditableText;
import com.prirevik.titanempires.ui.widgets.SocialTabButton;
import com.prirevik.titanempires.ui.widgets.HeroCard;
import com.prirevik.titanempires.ui.widgets.PlayerAction;
import com.prirevik.titanempires.util.Localizer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The friends screen as the tools drawer's gift button opens it (H1), and what its friend row's action
 * popup opens: the conversation (H4), the profile (H5) and the visit of the friend's city with its battle log (H6). The stand-in
 * keeps one friend, Mira.
 */
public class SocialScreensTest {

    private static RunningGame running;
    private static PlayerStore.Player mira;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        PlayerStore.Player me = running.store.all().get(0);
        mira = running.store.login("mira-device", System.currentTimeMillis());
        mira.profile.basicInfo.name = "Mira";
        mira.inventory.settings.unitTypes.put(UnitKind.GRUNT, 3);
        Friend friendship = new Friend();
        friendship.friendId = running.store.nextKey();
        friendship.userId1 = me.profile.basicInfo.userID;
        friendship.userId2 = mira.profile.basicInfo.userID;
        friendship.status = FriendStatus.APPROVED;
        running.store.friendships.put(friendship.friendId, friendship);
        // What the stand-in tells both sides when a friendship changes (FriendUpdate with the other's row).
        FriendUpdate update = new FriendUpdate();
        update.friend.friendId = friendship.friendId;
        update.friend.userId1 = friendship.userId1;
        update.friend.userId2 = friendship.userId2;
        update.friend.status = friendship.status;
        update.friend.playerRow.info = mira.profile.basicInfo;
        me.session.push(update);
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        // taken once the client's friend list holds the friendship
        while (running.onGameThread(() -> running.game.getPendingTrades() == null || running.game.getPendingTrades().friends.stream()
                .noneMatch(f -> f.friendId.equals(friendship.friendId))) && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
    }

    /** Waits, frames running, until the work returns non-null on the game thread. */
    private static <T> T await(String what, java.util.concurrent.Callable<T> work) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            T found = running.onGameThread(work);
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    /** Presses the tools drawer's gift button; the friends screen once it lists Mira's row. */
    private static FriendRow openFriends() throws Exception {
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "GiftClickListener"));
        FriendsScreen friends = running.awaitScreen(FriendsScreen.class);
        // Not signed in to a social network, the screen has no gifts tab to open on: the friends tab is tapped.
        running.onGameThread(() -> {
            for (Object tab : friends.itemList) {
                SocialTabButton button = (SocialTabButton) tab;
                if (button.getAction() == SocialTab.FRIENDS) button.getButton().setChecked(true);
            }
            return null;
        });
        return await("the friends screen lists no friend", () -> RunningGame.find(friends.getRootGroup(), FriendRow.class));
    }

    /** Taps the friend row and the action of the popup it shows. */
    private static void act(FriendRow row, PlayerAction action) throws Exception {
        act(row, "FriendRowClickListener", action);
    }

    /** Taps the button of the listener under the group and the action of the popup it shows. */
    private static void act(Group group, String listener, PlayerAction action) throws Exception {
        running.onGameThread(() -> {
            RunningGame.press(group, listener);
            ActionPopup popup = RunningGame.find(running.game.getUiStage().getRoot(), ActionPopup.class);
            if (popup == null) {
                for (Actor actor : running.currentScreen().getActors()) {
                    if (actor instanceof ActionPopup) popup = (ActionPopup) actor;
                }
            }
            assertNotNull("the row shows no action popup", popup);
            Field type = ActionButton.class.getDeclaredField("actionType");
            type.setAccessible(true);
            List<ActionButton> buttons = new ArrayList<>();
            collect(popup, buttons);
            for (ActionButton button : buttons) {
                if (type.get(button) == action && button.isVisible() && button.getParent() != null) {
                    button.fire(new ChangeEvent());
                    return null;
                }
            }
            throw new AssertionError("the popup offers no " + action);
        });
    }

    private static void collect(Group group, List<ActionButton> into) {
        for (Actor child : group.getChildren()) {
            if (child instanceof ActionButton) into.add((ActionButton) child);
            else if (child instanceof Group) collect((Group) child, into);
        }
    }

    @Test
    public void theGiftButtonListsTheFriendTheServerKeeps() throws Exception {
        FriendRow row = openFriends();
        String name = running.onGameThread(() -> {
            Field request = FriendRow.class.getDeclaredField("request");
            request.setAccessible(true);
            return ((Friend) request.get(row)).playerRow.info.name;
        });
        assertEquals("Mira", name);
    }

    /** The texts of the labels under the group. */
    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) texts.add(((Label) child).getText().toString());
            if (child instanceof Group) texts.addAll(texts((Group) child));
        }
        return texts;
    }

    @Test
    public void theFriendsProfileShowsTheProfileTheServerGives() throws Exception {
        // Mira's last raid, with her captain and three grunts, and two campaign levels she won.
        synchronized (running.store) {
            BattleEntry raid = new BattleEntry();
            raid.attacker = mira.profile.basicInfo;
            raid.battleId = running.store.nextKey();
            UnitSummary grunts = new UnitSummary();
            grunts.type = UnitKind.GRUNT;
            grunts.level = 1;
            grunts.count = 3;
            raid.defenses.add(grunts);
            ViewBattleResponse replay = new ViewBattleResponse();
            DeployHeroAction captain = new DeployHeroAction();
            captain.team = 1;
            captain.heroData.type = UnitKind.CAPTAIN;
            captain.heroData.level = 1;
            replay.replay.deployHeroActions.add(captain);
            running.store.replays.put(raid.battleId, replay);
            mira.battles.add(raid);
            for (String level : new String[] { "level1", "level2" }) {
                LevelStatus won = new LevelStatus();
                won.nameKey = level;
                won.victoryStatus = VictoryStatus.ONE_STAR;
                mira.levelStatuses.put(level, won);
            }
        }
        act(openFriends(), PlayerAction.VIEW_PROFILE);
        ProfileScreen profile = running.awaitScreen(ProfileScreen.class);
        await("the profile does not show Mira's name",
                () -> texts(profile.getRootGroup()).contains("Mira") ? true : null);
        // Its tabs read their texts (PROFILE_SEASON_BUTTON ...), not their keys' words.
        assertTrue(running.onGameThread(() -> texts(profile.getRootGroup()).containsAll(java.util.Arrays.asList("SEASON", "TITANS", "STATS"))));
        // The Army tab shows her last raid's titan and troops, the Stats tab the levels she won.
        running.onGameThread(() -> RunningGame.press(profile.getRootGroup(), "TitansButtonListener"));
        running.assertFramesRun();
        assertNotNull(running.onGameThread(() -> RunningGame.find(profile.getRootGroup(), HeroCard.class)));
        assertTrue(running.onGameThread(() -> texts(profile.getRootGroup()).contains(Localizer.formatText("TIMES_FORMAT", 3))));
        running.onGameThread(() -> RunningGame.press(profile.getRootGroup(), "StatsButtonListener"));
        running.assertFramesRun();
        assertTrue(running.onGameThread(() -> texts(profile.getRootGroup()).contains("2")));
    }

    @Test
    public void theProfilesVisitShowsThatPlayersCity() throws Exception {
        act(openFriends(), PlayerAction.VIEW_PROFILE);
        ProfileScreen profile = running.awaitScreen(ProfileScreen.class);
        await("the profile does not show Mira's name", () -> texts(profile.getRootGroup()).contains("Mira") ? true : null);
        // its header's "..." acts on the player shown
        act(profile.getRootGroup(), "ProfileButtonClickListener", PlayerAction.VISIT);
        VisitCityScreen visit = running.awaitScreen(VisitCityScreen.class);
        assertEquals(mira.city.cityId, running.onGameThread(() -> visit.world.getId()));
    }

    @Test
    public void visitingTheFriendShowsTheirCity() throws Exception {
        act(openFriends(), PlayerAction.VISIT);
        VisitCityScreen visit = running.awaitScreen(VisitCityScreen.class);
        assertTrue(running.onGameThread(() -> texts(visit.getRootGroup()).contains("Mira")));
        assertEquals(mira.city.cityId, running.onGameThread(() -> visit.world.getId()));
        // It shows once its last loading step has made the world's view and flagged the visit; a tap on a building offers its info.
        assertEquals(BattleType.VISIT, running.onGameThread(() -> running.game.getPendingAction()));
        // her army, which her warcamp's info lists
        assertEquals(3, (int) running.onGameThread(() -> visit.getUnitCounts().get(0).count));
        assertTrue(running.onGameThread(() -> {
            visit.selectEntity((GameEntity) visit.world.findUnit(BuildingType.TOWN_CENTER), true, false);
            return texts(visit.getRootGroup()).contains(Localizer.getActionName(ClientActionType.INFO).toUpperCase(Locale.US));
        }));
    }

    /** A city whose barracks finished training while its owner was away, and trains one more that finishes during the visit: the visit shows the trained one, and the visitor gains nothing. */
    @Test
    public void aVisitedCitysFinishedTrainingIsTheOwners() throws Exception {
        java.util.Map<GameConstant, Integer> constants = new java.util.EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), constants, new java.util.EnumMap<>(GameConstant.class));
        try {
            // a grunt trained an hour ago at her barracks, and one (a minute's training) that finishes during the visit, eight seconds from now
            PlayerStore.Player owner = ArenaHandlersTest.trainedAnHourAgo(running, "trainer-device", 1, BuildingType.BARRACKS, BuildingType.WARCAMP);
            long done = System.currentTimeMillis() + 8000;
            ArenaHandlersTest.train(running, owner, 1, done - 60_000);
            int army = running.onGameThread(() -> running.game.getPlayerData().getNotifierView().getCount());
            VisitCity visit = new VisitCity();
            visit.visitUserId = owner.profile.basicInfo.userID;
            running.game.getConnection().send(visit);
            VisitCityScreen screen = running.awaitScreen(VisitCityScreen.class);
            Thread.sleep(Math.max(0, done + 1500 - System.currentTimeMillis()));
            running.assertFramesRun();
            // the grunt walks her city; the visitor's client completes no training of hers into its own army
            assertEquals(1, (int) running.onGameThread(() -> screen.getUnitCounts().get(0).count));
            assertEquals(army, (int) running.onGameThread(() -> running.game.getPlayerData().getNotifierView().getCount()));
        } finally {
            GameConstants.setValues(new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class), new java.util.EnumMap<>(GameConstant.class));
        }
    }

    @Test
    public void theVisitedFriendsBattleLogShowsTheirLogs() throws Exception {
        act(openFriends(), PlayerAction.VISIT);
        VisitCityScreen visit = running.awaitScreen(VisitCityScreen.class);
        running.onGameThread(() -> RunningGame.press(visit.getRootGroup(), "OpenBattleLogListener"));
        BattleLogScreen log = await("the battle log is not shown", () -> {
            for (Actor actor : running.currentScreen().getActors()) {
                if (actor instanceof BattleLogScreen) return (BattleLogScreen) actor;
            }
            return RunningGame.find(running.game.getUiStage().getRoot(), BattleLogScreen.class);
        });
        assertSame(running.onGameThread(() -> visit.cityInfo), running.onGameThread(log::getContext));
        running.assertFramesRun();
    }

    @Test
    public void aMessageToTheFriendIsKeptInTheirConversation() throws Exception {
        act(openFriends(), PlayerAction.SEND_MESSAGE);
        MessagingScreen messages = running.awaitScreen(MessagingScreen.class);
        running.onGameThread(() -> {
            EditableText input = RunningGame.find(messages.getRootGroup(), EditableText.class);
            input.setText("Hello Mira");
            RunningGame.press(messages.getRootGroup(), "SendClickListener");
            return null;
        });
        PlayerStore.Conversation kept = await("the stand-in keeps no conversation with Mira", () -> {
            synchronized (running.store) {
                for (PlayerStore.Conversation c : running.store.threads.values()) {
                    if ((c.userA == mira.profile.basicInfo.userID || c.userB == mira.profile.basicInfo.userID) && !c.messages.isEmpty()) return c;
                }
            }
            return null;
        });
        assertEquals("Hello Mira", kept.messages.get(kept.messages.size() - 1).extra.text);
    }
}
