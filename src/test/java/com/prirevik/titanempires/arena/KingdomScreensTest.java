/*
 * Tests of the kingdom screens for a player with no kingdom, all sharing one running game whose
 * store and player state carry from test to test. The class setup adds a second player who rules
 * the kingdom Stonewatch, so the join page, the kingdom view and the division have a kingdom to
 * list. Before each test the game goes back to the city. Most tests then open the kingdom tab
 * through the attack screen's raid tab and poll the game thread with `await` until labels or
 * screens appear. Name order matters: the create test makes the player ruler of Highmoor, the next
 * test leaves it, and the last test joins and leaves Stonewatch.
 */
package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.ui.widgets.KingdomDetailButton;
import com.prirevik.titanempires.ui.widgets.LeagueCard;
import com.prirevik.titanempires.ui.widgets.RaidPanel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The kingdom screens for a player without a kingdom, opened from the attack screen's raid tab (its
 * join-or-create button): the join tab with the recommended kingdoms (F1), a kingdom's view (F4), the
 * leagues and a division (F6), the create form (F2: it makes the player a ruler) and then leaving. The stand-in
 * keeps Rook's kingdom Stonewatch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KingdomScreensTest {

    /**
     * Shared by every test; the store behind it keeps kingdoms and memberships made by earlier
     * tests.
     */
    private static RunningGame running;
    /**
     * The store key of the seeded kingdom, which the view test checks against `getEmpireId`.
     */
    private static long stonewatch;

    @BeforeClass
    public static void startGame() throws Exception {
        // One game for the whole class; it is closed in `stopGame`.
        running = new RunningGame();
        // Rook's kingdom, kept as the stand-in keeps a created kingdom (KingdomHandlers: CreateKingdomRequest).
        PlayerStore.Player rook = running.store.login("rook-device", System.currentTimeMillis());
        rook.profile.basicInfo.name = "Rook";
        PlayerStore.Kingdom kingdom = new PlayerStore.Kingdom();
        // One key from the store fills all three id fields and is used as the map key below, so
        // the fields agree.
        kingdom.info.basicInfo.kingdomID = kingdom.info.basicInfo.id = kingdom.info.basicInfo.kingdomId = running.store.nextKey();
        kingdom.info.basicInfo.name = kingdom.info.basicInfo.kingdomName = "Stonewatch";
        // `info.info` is the same object as `basicInfo`, so the id and name set above show through
        // either field.
        kingdom.info.info = kingdom.info.basicInfo;
        kingdom.info.level = 1;
        // With a member count of 1 and a maximum of 50, the last test expects the view to read
        // "1/50" before the player joins.
        kingdom.info.capacity = kingdom.info.maxMembers = 50;
        // Membership is keyed by user id; the ruler is the kingdom's only member, which matches
        // the count of 1 set below.
        kingdom.members.put(rook.profile.basicInfo.userID, MemberRole.RULER);
        kingdom.info.memberCount = kingdom.info.size = 1;
        // The ruler's profile and the kingdom point at each other, so the ruler's kingdom id, role
        // and kingdom info all match the record.
        rook.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
        rook.profile.basicInfo.kingdomRole = MemberRole.RULER;
        rook.kingdom = kingdom.info;
        stonewatch = kingdom.info.basicInfo.kingdomID;
        // Stored only after every field is set; the join page finds the kingdom through this map.
        running.store.kingdoms.put(stonewatch, kingdom);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    /**
     * Each test starts in the city, because `openKingdomTab` presses a listener on the city
     * screen. `popToCity` is called only when the game shows some other screen.
     */
    @Before
    public void backToTheCity() throws Exception {
        running.onGameThread(() -> {
            if (!(running.currentScreen() instanceof CityScreen)) running.game.getInputHandler().popToCity();
            return null;
        });
        running.awaitScreen(CityScreen.class);
    }

    /**
     * Runs `work` on the game thread every 50 ms until it returns non-null or `PATIENCE` runs out,
     * then fails with `what`. Null means "not yet", so a check of a condition returns true or null
     * rather than false. `assertFramesRun` is called before each try.
     */
    private static <T> T await(String what, Callable<T> work) throws Exception {
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            T found = running.onGameThread(work);
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    /**
     * Depth-first, in child order: every Label's text under the group, including labels inside
     * nested groups. A Group that is not a Label is searched but adds no text of its own.
     */
    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) texts.add(((Label) child).getText().toString());
            if (child instanceof Group) texts.addAll(texts((Group) child));
        }
        return texts;
    }

    /** The city's attack button, the raid tab, its join-or-create button: the kingdom tab on the join page. */
    private static KingdomTabScreen openKingdomTab() throws Exception {
        // On the city screen this listener opens the attack screen, which is awaited on the test
        // thread below.
        running.onGameThread(() -> RunningGame.press(running.currentScreen().getRootGroup(), "SkipModeSelectionListener"));
        AttackScreen attack = running.awaitScreen(AttackScreen.class);
        running.onGameThread(() -> {
            // The tab is found by actor name and its first Button is checked. The raid panel's
            // join listener is then pressed in the same game-thread step, so the panel is the one
            // this tab shows.
            Group tab = attack.getRootGroup().findActor("ATTACK_SCREEN_MULTIPLAYER_TAB");
            RunningGame.find(tab, Button.class).setChecked(true);
            RunningGame.press(RunningGame.find(attack.getRootGroup(), RaidPanel.class), "JoinKingdomListener");
            return null;
        });
        KingdomTabScreen tab = running.awaitScreen(KingdomTabScreen.class);
        // The recommended kingdoms the join page asked the stand-in for.
        await("the join tab does not list Stonewatch", () -> texts(tab.getRootGroup()).contains("Stonewatch") ? true : null);
        return tab;
    }

    @Test
    public void joinTabListsTheRecommendedKingdom() throws Exception {
        KingdomTabScreen tab = openKingdomTab();
        // A player with no kingdom lands on the join page.
        assertEquals(RankingTab.JOIN_KINGDOM, running.onGameThread(tab::getSelected));
    }

    @Test
    public void kingdomRowOpensTheKingdomsView() throws Exception {
        KingdomTabScreen tab = openKingdomTab();
        // Rows appear only once the recommended list has arrived, so this polls until a row
        // exists.
        KingdomDetailButton row = await("no kingdom row", () -> RunningGame.find(tab.getRootGroup(), KingdomDetailButton.class));
        running.onGameThread(() -> row.fire(new ChangeEvent()));
        ViewEmpireScreen view = running.awaitScreen(ViewEmpireScreen.class);
        // The view opened from the only listed row belongs to the seeded kingdom.
        assertEquals(stonewatch, (long) running.onGameThread(view::getEmpireId));
        // The view's header shows the kingdom the stand-in describes (ExtendedKingdomInfo).
        await("the kingdom view does not show Stonewatch", () -> texts(view.getRootGroup()).contains("STONEWATCH") ? true : null);
    }

    @Test
    public void leagueCardOpensItsDivision() throws Exception {
        KingdomTabScreen tab = openKingdomTab();
        running.onGameThread(() -> {
            // Every tab button whose value is the leagues tab gets checked, which switches the
            // tab's content before the card is looked up.
            for (Object item : tab.itemList) {
                com.prirevik.titanempires.ui.widgets.TabButton button = (com.prirevik.titanempires.ui.widgets.TabButton) item;
                if (button.getValue() == RankingTab.KINGDOM_LEAGUES) button.getButton().setChecked(true);
            }
            LeagueCard card = RunningGame.find(tab.getRootGroup(), LeagueCard.class);
            assertNotNull("the leagues tab shows no league", card);
            RunningGame.press(card, "ViewLeagueListener");
            return null;
        });
        KingdomDivisionScreen division = running.awaitScreen(KingdomDivisionScreen.class);
        // The division's kingdoms as the stand-in lists them (ListDivisionKingdomsResponse), drawn by its row adapter.
        java.util.List<com.prirevik.titanempires.messages.KingdomRow> rows = await("the division lists no kingdom", () -> division.entries);
        // At this point in name order Highmoor does not exist yet, so Stonewatch is the first and
        // only row.
        assertEquals("Stonewatch", rows.get(0).kingdomInfo.basicInfo.name);
        LeagueStandingRow row = running.onGameThread(() -> {
            // A row built and bound by hand at index 0 checks that the adapter writes the
            // kingdom's name into one of the row's labels.
            LeagueStandingRow drawn = new LeagueStandingRow(division.skin, division.selectListener);
            new DivisionListAdapter(division).bind(0, drawn);
            return drawn;
        });
        assertTrue(running.onGameThread(() -> texts(row).contains("Stonewatch")));
        // A division without kingdoms says so in place of the loading text.
        running.onGameThread(() -> {
            // An empty response is passed straight through a listener and its runnable, with no
            // request to the server. The screen then shows the localized "NONE" text in
            // `emptyLabel`.
            com.prirevik.titanempires.messages.ListDivisionKingdoms request = new com.prirevik.titanempires.messages.ListDivisionKingdoms();
            DivisionResponseListener listener = new DivisionResponseListener(division, request);
            request.addHandler(com.prirevik.titanempires.messages.ListDivisionKingdomsResponse.class, listener);
            new DivisionResponseRunnable(listener, new com.prirevik.titanempires.messages.ListDivisionKingdomsResponse()).run();
            return null;
        });
        assertEquals(com.prirevik.titanempires.util.Localizer.getGenericText("NONE"), running.onGameThread(() -> division.emptyLabel.getText().toString()));
    }

    @Test
    public void theCreateFormFoundsTheKingdomWithThePlayerAsRuler() throws Exception {
        // Enough gold for the kingdom's price.
        running.resync(p -> p.inventory.gold = 10000L);
        KingdomTabScreen tab = openKingdomTab();
        running.onGameThread(() -> RunningGame.press(tab.getRootGroup(), "CreateKingdomListener"));
        CreateKingdomScreen form = running.awaitScreen(CreateKingdomScreen.class);
        running.onGameThread(() -> {
            // The name is typed before the create listener is pressed, because the form reads
            // `nameField` when it is pressed.
            form.nameField.setText("Highmoor");
            RunningGame.press(form.getRootGroup(), "CreateEmpireListener");
            return null;
        });
        // Polls the store until a kingdom with that name appears, then returns its record.
        PlayerStore.Kingdom made = await("the stand-in keeps no kingdom Highmoor", () -> {
            for (PlayerStore.Kingdom k : running.store.kingdoms.values()) {
                if ("Highmoor".equals(k.info.basicInfo.name)) return k;
            }
            return null;
        });
        // The first stored player is taken as the game's own player.
        long me = running.store.all().get(0).profile.basicInfo.userID;
        assertEquals(MemberRole.RULER, made.members.get(me));
    }

    @Test
    public void theRulerAloneLeavesAndTheTabTurnsToTheJoinPage() throws Exception {
        // After the create form's test (name order): the player rules Highmoor alone, which the game lets leave.
        running.onGameThread(() -> {
            // Opened straight on the YOUR_KINGDOM tab, which only has a kingdom to show if the
            // create test ran first.
            running.game.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.YOUR_KINGDOM));
            return null;
        });
        KingdomTabScreen tab = running.awaitScreen(KingdomTabScreen.class);
        await("the kingdom tab does not show Highmoor", () -> texts(tab.getRootGroup()).contains("Highmoor") ? true : null);
        running.onGameThread(() -> {
            // The leave press shows a DualButtonDialog; its second button confirms. The actor list
            // is copied because the press can change the screen's actors during the loop.
            RunningGame.press(tab.getRootGroup(), "JoinLeaveListener");
            for (Actor shown : new ArrayList<>(tab.getActors())) {
                if (shown instanceof com.prirevik.titanempires.ui.dialog.DualButtonDialog) RunningGame.press((Group) shown, "ButtonTwoListener");
            }
            return null;
        });
        // The join page, listing the kingdoms to join.
        await("the tab does not turn to the join page", () -> tab.getSelected() == RankingTab.JOIN_KINGDOM
            && texts(tab.getRootGroup()).contains("Stonewatch") ? true : null);
        // A kingdom id of 0 in the store means the player belongs to no kingdom.
        assertEquals(0L, (long) running.store.all().get(0).profile.basicInfo.kingdomID);
        // Its tabs again for a player with no kingdom: no YOUR KINGDOM, which would ask for kingdom 0.
        await("the tabs keep YOUR KINGDOM", () -> {
            // Returns null while any YOUR_KINGDOM tab remains, so `await` keeps polling until the
            // tab is gone.
            for (com.prirevik.titanempires.ui.widgets.LeagueTabButton shown : tab.itemList) if (shown.getValue() == RankingTab.YOUR_KINGDOM) return null;
            return true;
        });
    }

    @Test
    public void theViewOfAKingdomLoadsItsMembersAgainWhenThePlayerLeaves() throws Exception {
        // Last (name order): the player, without a kingdom again, joins Stonewatch from its view and leaves.
        KingdomTabScreen tab = openKingdomTab();
        KingdomDetailButton row = await("no kingdom row", () -> RunningGame.find(tab.getRootGroup(), KingdomDetailButton.class));
        running.onGameThread(() -> row.fire(new ChangeEvent()));
        ViewEmpireScreen view = running.awaitScreen(ViewEmpireScreen.class);
        // "1/50" confirms the view has loaded the seeded kingdom's single member before the join.
        await("the kingdom view does not show Stonewatch", () -> texts(view.getRootGroup()).contains("1/50") ? true : null);
        // The same listener joins from the view; the count should then read "2/50".
        running.onGameThread(() -> RunningGame.press(view.getRootGroup(), "JoinLeaveListener"));
        await("the player does not join Stonewatch", () -> texts(view.getRootGroup()).contains("2/50") ? true : null);
        running.onGameThread(() -> {
            // A second press leaves, and the dialog's second button confirms, as on the kingdom
            // tab.
            RunningGame.press(view.getRootGroup(), "JoinLeaveListener");
            for (Actor shown : new ArrayList<>(view.getActors())) {
                if (shown instanceof com.prirevik.titanempires.ui.dialog.DualButtonDialog) RunningGame.press((Group) shown, "ButtonTwoListener");
            }
            return null;
        });
        // The count falls back to "1/50" only if the view loads the members again after the leave.
        await("the view does not show the player gone", () -> texts(view.getRootGroup()).contains("1/50") ? true : null);
        assertEquals(0L, (long) running.store.all().get(0).profile.basicInfo.kingdomID);
    }
}
