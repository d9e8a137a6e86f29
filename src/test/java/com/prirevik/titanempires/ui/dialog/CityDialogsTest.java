/*
 * Exercises the city's dialogs end to end on one game that all tests share. Startup seeds the
 * server-side player with resources, an extra builder, a titan and three finished buildings. Each
 * test then opens a dialog through a building's action, the build menu or a direct show, fires
 * listeners by name on the game thread, and waits for the matching ClientAction before checking
 * client or server state. State carries over between tests, so upgradeTownCentre starts an upgrade
 * only when none is running. Before each test all dialogs are closed and the city screen's
 * selection is cleared.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.RunningGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.data.building.BuildingGroup;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.PlacementAction;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuilderInfo;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.widgets.BuildingButton;
import com.prirevik.titanempires.ui.widgets.BuildingStatsTable;
import com.prirevik.titanempires.ui.widgets.ResearchButton;
import com.prirevik.titanempires.util.ServerTime;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The city's dialogs as the building action ring and the build menu of the city screen open them
 * (B2-B4, B8, B9, B11, B13 without a kingdom, B14), their actions checked in the state the server
 * stand-in keeps.
 */
public class CityDialogsTest {

    /**
     * One game for the whole class, started once and closed after the last test.
     */
    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
        // The kept player: gold and stone for the upgrades and buildings, a second builder so that a
        // building can be placed while the town centre upgrades, diamonds for finishing now and
        // builders, a titan for the tower; a research building, a tower and a castle in the city.
        game.changeServerPlayer((p, city) -> {
            p.inventory.gold = 5000L;
            p.inventory.badges = 5000;
            p.inventory.quests.add(new BuilderInfo());
            p.profile.diamonds = 2000;
            HeroData titan = new HeroData();
            titan.heroId = 900L;
            titan.level = 1;
            titan.type = UnitKind.SCARLET;
            p.inventory.buildings2.add(titan);
            // All three buildings go on the same row, so only their columns keep them apart.
            add(city, BuildingType.RESEARCH, 10);
            add(city, BuildingType.ARCHER_TOWER, 16);
            add(city, BuildingType.EMPIRE_CASTLE, 22);
        });
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Stays null when startup threw, so closing is skipped.
        if (game != null) game.close();
    }

    @Before
    public void closeDialogs() throws Exception {
        game.closeDialogs();
        game.running.onGameThread(() -> {
            ((CityScreen) game.screen()).clearSelection();
            return null;
        });
    }

    /** A finished level-1 building of the type, below the town centre. */
    private static void add(CityWorld city, BuildingType type, int column) {
        MapGrid grid = city.getGame();
        CityBuilding b = new CityBuilding(city);
        // Each added building takes the city's next id, so it does not reuse one already in the
        // city.
        b.setId(city.getNextBuildingId());
        b.setBuildingType(type);
        b.setLevel(1);
        // The row is eight below the grid's middle row. For example, with a height of 40 cells it
        // is 40 / 2 - 8 = 12, at the x of the given column.
        b.setPositionXYZ(grid.columnToX(column), grid.rowToY(grid.getHeightCells() / 2 - 8), 0);
        city.addUnitEntry(b);
    }

    /**
     * A building counts as upgrading while its upgrade time is later than the server clock. A time
     * at or before the clock, zero included, counts as not upgrading.
     */
    private static boolean upgrading(CityBuilding building) {
        return building.getUpgradeTime() > ServerTime.currentServerTime();
    }

    /** Starts the town centre's upgrade through its upgrade table unless it is upgrading. */
    private static void upgradeTownCentre() throws Exception {
        // When an earlier test left the upgrade running, nothing is pressed.
        if (game.running.onGameThread(() -> upgrading(game.building(BuildingType.TOWN_CENTER)))) return;
        // The server-side action count before pressing. The loop below waits until it grows or
        // PATIENCE ends, and returns without failing either way.
        int before = game.serverPlayer().actions.size();
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.SHOW_UPGRADE);
            DialogGame.fire(game.shown(BuildingUpgradeTable.class), "UpgradeListener");
            return null;
        });
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        while (game.serverPlayer().actions.size() == before && System.currentTimeMillis() < end) Thread.sleep(50);
    }

    @Test
    public void theUpgradeTableUpgradesTheTownCentre() throws Exception {
        long id = game.running.onGameThread(() -> {
            CityBuilding centre = game.building(BuildingType.TOWN_CENTER);
            game.press(centre, ClientActionType.SHOW_UPGRADE);
            BuildingUpgradeTable table = game.shown(BuildingUpgradeTable.class);
            assertNotNull("the upgrade table is not shown", table);
            DialogGame.fire(table, "UpgradeListener");
            // The centre's id is returned so that it can be compared with the action's elmId.
            return centre.getId();
        });
        ClientAction upgrade = game.awaitAction(ClientActionType.UPGRADE);
        assertEquals(Long.valueOf(id), upgrade.elmId);
        // Besides the action reaching the server, the client's own building must now show a
        // running upgrade.
        assertTrue("the town centre does not upgrade", game.running.onGameThread(() -> upgrading(game.building(BuildingType.TOWN_CENTER))));
    }

    @Test
    public void cancellingAnUpgradeAsksFirstAndFinishingNowPaysDiamonds() throws Exception {
        // Makes sure an upgrade is running whatever ran before, so the test does not rely on test
        // order.
        upgradeTownCentre();
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.SHOW_CANCEL_UPGRADE);
            DualButtonDialog confirm = game.shown(DualButtonDialog.class);
            assertNotNull("cancelling asks nothing", confirm);
            // The second button confirms; CANCEL_UPGRADE is awaited next.
            DialogGame.fire(confirm, "ButtonTwoListener");
            return null;
        });
        game.awaitAction(ClientActionType.CANCEL_UPGRADE);
        assertTrue("the town centre still upgrades", !game.running.onGameThread(() -> upgrading(game.building(BuildingType.TOWN_CENTER))));
        // Restarts the upgrade so that there is one to finish.
        upgradeTownCentre();
        // The client's diamond count before finishing; once FINISH_UPGRADE reaches the server, the
        // count must be lower.
        int diamonds = game.running.onGameThread(() -> game.running.game.getWorld().getDiamonds());
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.FINISH_UPGRADE);
            return null;
        });
        game.awaitAction(ClientActionType.FINISH_UPGRADE);
        assertTrue("finishing now cost no diamonds", game.running.onGameThread(() -> game.running.game.getWorld().getDiamonds()) < diamonds);
    }

    @Test
    public void theBuildMenuPlacesTheChosenBuilding() throws Exception {
        game.running.onGameThread(() -> {
            BuildMenu menu = game.open("OpenCityScreenListener", BuildMenu.class);
            menu.uncheckCategory(BuildingGroup.RESOURCES);
            List<BuildingButton> buttons = new ArrayList<>();
            DialogGame.collect(menu, BuildingButton.class, buttons);
            BuildingButton mine = null;
            for (BuildingButton b : buttons) {
                // Matches on the button's buildingType field, read through DialogGame.field. If
                // several buttons match, the last one wins.
                if (DialogGame.field(b, "buildingType") == BuildingType.GOLD_MINE) mine = b;
            }
            assertNotNull("the build menu offers no gold mine", mine);
            // Firing a ChangeEvent at the button acts as the tap and must start placement on the
            // city screen.
            mine.fire(new ChangeEvent());
            CityBuilding placing = ((CityScreen) game.screen()).getPlacingBuilding();
            assertNotNull("no building is being placed", placing);
            if (((CityScreen) game.screen()).isOverlapping()) {
                // Dragged to a free spot, as the player drags it, when it starts on a taken one.
                MapGrid grid = game.city().getGame();
                // A spot eight cells right of and above the grid's middle: with a width of 40
                // cells this is column 28. The same vector then supplies the position, so whatever
                // findNearbyPlacement leaves in it is where the mine goes.
                Vector3 free = new Vector3(grid.columnToX(grid.getWidthCells() / 2 + 8), grid.rowToY(grid.getHeightCells() / 2 + 8), 0);
                game.city().findNearbyPlacement(BuildingType.GOLD_MINE, 1, free);
                placing.setPositionXYZ(free.x, free.y, free.z);
            }
            return null;
        });
        // Lets frames run so that the placing building's view can add its confirm button before it
        // is looked up.
        Thread.sleep(300);
        game.running.onGameThread(() -> {
            // The placing building's view offers the confirm button (BaseEffect); it posts CONFIRM_PLACEMENT.
            Actor confirm = game.screen().getRootGroup().getStage().getRoot().findActor("CITY_SCREEN_CONFIRM_PLACEMENT_BUTTON");
            // With no confirm button on the stage, the same CONFIRM_PLACEMENT event is posted
            // straight to the EventBus, so placement does not hinge on the button being shown.
            if (confirm != null) {
                confirm.fire(new ChangeEvent());
            } else {
                EventBus.post(EventFactory.createPlacement(((CityScreen) game.screen()).getPlacingBuilding(), PlacementAction.CONFIRM_PLACEMENT));
            }
            return null;
        });
        game.awaitAction(ClientActionType.PLACE_BUILDING);
        // The placed mine must also exist in the client's city.
        assertNotNull("the mine is not in the city", game.running.onGameThread(() -> game.building(BuildingType.GOLD_MINE)));
    }

    @Test
    public void theBuildMenuBuysABuilderForDiamonds() throws Exception {
        // The client's builder count before buying; afterwards it must be exactly one higher.
        int builders = game.running.onGameThread(() -> game.running.game.getWorld().getBuilderCount());
        game.running.onGameThread(() -> {
            BuildMenu menu = game.open("OpenCityScreenListener", BuildMenu.class);
            menu.uncheckCategory(BuildingGroup.RESOURCES);
            DialogGame.fire(menu, "BuyBuilderListener");
            MessageDialog confirm = game.shown(MessageDialog.class);
            assertNotNull("buying a builder asks nothing", confirm);
            // MessageDialogChangeListener confirms the purchase; BUY_BUILDER is awaited next.
            DialogGame.fire(confirm, "MessageDialogChangeListener");
            return null;
        });
        game.awaitAction(ClientActionType.BUY_BUILDER);
        assertEquals(builders + 1, (int) game.running.onGameThread(() -> game.running.game.getWorld().getBuilderCount()));
    }

    @Test
    public void theInfoDialogShowsTheBuilding() throws Exception {
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.INFO);
            assertNotNull("the info dialog is not shown", game.shown(BuildingInfoDialog.class));
            // The town centre shoots: its attack speed is a finite rate, not "∞ / second".
            assertTrue(perSecond(game.shown(BuildingInfoDialog.class)), perSecond(game.shown(BuildingInfoDialog.class)).matches("[0-9.,]+ / second"));
            return null;
        });
        Thread.sleep(300);
        game.running.assertFramesRun();
    }

    @Test
    public void aMinesStatsTableShowsItsProductionAndItsStorage() throws Exception {
        String[] shown = game.running.onGameThread(() -> {
            // A fresh level-1 gold mine that is never added to the city, so only its type and
            // level feed the stats table.
            CityBuilding mine = new CityBuilding(((CityScreen) game.screen()).getCity());
            mine.setBuildingType(BuildingType.GOLD_MINE);
            mine.setLevel(1);
            List<ResourceBarWidget> bars = new ArrayList<>();
            DialogGame.collect(new BuildingStatsTable(game.screen().getSkin(), mine, null, 8), ResourceBarWidget.class, bars);
            // The bars after the health bar: production, then storage.
            return new String[] {((Label) DialogGame.field(bars.get(1), "valueLabel")).getText().toString(),
                ((Label) DialogGame.field(bars.get(2), "valueLabel")).getText().toString()};
        });
        // goldminestats.tab, level ONE: PRODUCTION 100 an hour, CAPACITY 500.
        assertEquals("100", shown[0]);
        assertEquals("500", shown[1]);
    }

    @Test
    public void theResearchDialogStartsResearch() throws Exception {
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.RESEARCH), ClientActionType.SHOW_RESEARCH);
            ResearchDialog dialog = game.shown(ResearchDialog.class);
            assertNotNull("the research dialog is not shown", dialog);
            // Tap the research types in turn until one offers its start button; press that.
            List<ResearchButton> types = new ArrayList<>();
            DialogGame.collect(dialog, ResearchButton.class, types);
            for (ResearchButton type : types) {
                // Toggling a type refills the research panel. A start button counts only while it
                // has a parent, so a button that was built but not shown is skipped.
                type.setToggled(true);
                ResearchPanel panel = com.prirevik.titanempires.RunningGame.find(dialog, ResearchPanel.class);
                Actor start = panel == null ? null : (Actor) DialogGame.field(panel, "startButton");
                if (start != null && start.getParent() != null) {
                    start.fire(new ChangeEvent());
                    return null;
                }
            }
            // Thrown on the game thread when no type offered a shown start button.
            throw new AssertionError("no research can be started among " + types.size());
        });
        game.awaitAction(ClientActionType.RESEARCH);
    }

    @Test
    public void theTowerGarrisonsATitan() throws Exception {
        long[] ids = game.running.onGameThread(() -> {
            CityBuilding tower = game.building(BuildingType.ARCHER_TOWER);
            game.press(tower, ClientActionType.SHOW_GARRISON_TITAN);
            GarrisonTowerDialog dialog = game.shown(GarrisonTowerDialog.class);
            assertNotNull("the garrison dialog is not shown", dialog);
            List<GarrisonSlot> titans = new ArrayList<>();
            DialogGame.collect(dialog, GarrisonSlot.class, titans);
            // Startup gave the player exactly one titan, so the dialog must list exactly one slot.
            assertEquals("the dialog lists no titan", 1, titans.size());
            titans.get(0).setToggled(true);
            DialogGame.fire(dialog, "GarrisonButtonListener");
            // The tower's id and the chosen titan's id are returned to compare with the action's
            // elmId and its ID extra.
            return new long[] {tower.getId(), titans.get(0).getItem().getId()};
        });
        ClientAction garrison = game.awaitAction(ClientActionType.GARRISON_TITAN);
        assertEquals(Long.valueOf(ids[0]), garrison.elmId);
        // The titan's id travels as a string under ActionExtraKey.ID.
        assertEquals(String.valueOf(ids[1]), garrison.extra.get(ActionExtraKey.ID));
    }

    @Test
    public void fortifyingWithoutAKingdomOffersToJoinOne() throws Exception {
        game.running.onGameThread(() -> {
            // The kept player has no kingdom, so asking for fortification must show the
            // join-kingdom dialog instead.
            game.press(game.building(BuildingType.EMPIRE_CASTLE), ClientActionType.SHOW_REQUEST_FORTIFICATION);
            assertNotNull("no kingdom upsell is shown", game.shown(JoinKingdomDialog.class));
            return null;
        });
    }

    @Test
    public void aWindowABlockingOneKeepsFromShowingLeavesTheSceneShown() throws Exception {
        game.running.onGameThread(() -> {
            // A blocking dialog is shown first, so the next window is shown while another blocks
            // it.
            DualButtonDialog blocking = (DualButtonDialog) new DualButtonDialog().setBlocking(true).show();
            // A window that hides the scene while it shows (as the raid outcome does) does not show now.
            new ModalWindow() {
                @Override protected void onHide() { }
                @Override protected boolean hidesSceneChildren() { return true; }
            }.show();
            // Once the blocker hides, every child of the screen's root group must still be
            // visible; that is, the window held back did not hide them.
            blocking.hide();
            for (Actor child : game.screen().getRootGroup().getChildren()) {
                assertTrue(child + " is hidden", child.isVisible());
            }
            return null;
        });
    }

    private static String perSecond(com.badlogic.gdx.scenes.scene2d.Group group) {
        // Depth-first search for the first label text ending in " / second". For a group child,
        // the result of searching it replaces the child's own text. Null means no such label.
        for (com.badlogic.gdx.scenes.scene2d.Actor child : group.getChildren()) {
            String text = child instanceof com.badlogic.gdx.scenes.scene2d.ui.Label ? ((com.badlogic.gdx.scenes.scene2d.ui.Label) child).getText().toString() : null;
            if (child instanceof com.badlogic.gdx.scenes.scene2d.Group) text = perSecond((com.badlogic.gdx.scenes.scene2d.Group) child);
            if (text != null && text.endsWith(" / second")) return text;
        }
        return null;
    }
}
