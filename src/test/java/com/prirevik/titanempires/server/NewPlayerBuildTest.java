package com.prirevik.titanempires.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.ui.widgets.AttackSlot;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.game.UnitSlot;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

/**
 * A new player of the stand-in, in the running game: the city screen's placing of a building (as the
 * build menu starts it) is paid from the starting gold with the starting builder, no purchase offer,
 * and the action reaches the stand-in, which keeps it. The placed building's own buttons confirm it and,
 * when its timer runs out, its bubble completes it; walls selected as a row rotate; all kept by the stand-in.
 */
public class NewPlayerBuildTest {

    /**
     * The rail intro's first building, paid in gold. The gold mine, paid in stone, cannot be built yet: the stone a new player holds is
     * GameState.badges, which the generated message does not carry (no wire form), so the client sees 0.
     */
    private static final BuildingType BUILT = BuildingType.TITAN_TAVERN;

    @Test
    public void newPlayerBuildsFromCityScreen() throws Exception {
        RunningGame running = new RunningGame();
        try {
            CityScreen screen = (CityScreen) running.game.getInputHandler().getCurrentScreen();
            int goldBefore = running.onGameThread(() -> running.game.getWorld().getGold());
            assertEquals(1, (int) running.onGameThread(() -> running.game.getWorld().getBuilderCount()));
            AtomicBoolean accepted = new AtomicBoolean();
            CityBuilding placing = running.onGameThread(() -> {
                screen.startPlacingBuilding(BUILT, null);
                return screen.getPlacingBuilding();
            });
            // The player's drag takes a while.
            Thread.sleep(20);
            running.onGameThread(() -> {
                // A free spot, as the player drags the building to one.
                MapGrid grid = screen.getCity().getGame();
                for (int cell = 0; screen.isOverlapping() && cell < grid.getWidthCells() * grid.getHeightCells(); cell++) {
                    placing.setPositionXYZ(grid.columnToX(cell % grid.getWidthCells()), grid.rowToY(cell / grid.getWidthCells()), 0);
                }
                // As CityScreen.confirmPlacement sends it, with a callback of the test's own: the screen's
                // PlacementCallback refresh fails headless (sounds/building_placed.ogg, see the report).
                GameActions.buildingAction(placing, ClientActionType.PLACE_BUILDING, screen.getCity(),
                    running.game.getWorld(), null, accepted::set);
                return null;
            });
            assertTrue("the client's rules refused the placing", accepted.get());
            running.assertFramesRun();
            CityWorld city = screen.getCity();
            int built = running.onGameThread(() -> {
                int n = 0;
                for (ArmyUnit b : city.getBuildingList()) if (b.getBuildingType() == BUILT) n++;
                return n;
            });
            assertEquals(1, built);
            PlayerData player = running.game.getWorld();
            assertEquals(goldBefore - BuildingStats.getSplashRadius(BUILT, 1),
                (int) running.onGameThread(() -> player.getGold()));

            PlayerStore.Player kept = running.store.get(running.game.getDeviceInfo().getLabel());
            assertNotNull(kept);
            ClientAction placed = null;
            long end = System.currentTimeMillis() + RunningGame.PATIENCE;
            while (placed == null && System.currentTimeMillis() < end) {
                synchronized (kept) {
                    for (ClientAction action : kept.actions) {
                        if (action.command == ClientActionType.PLACE_BUILDING) placed = action;
                    }
                }
                if (placed == null) Thread.sleep(100);
            }
            assertNotNull("the stand-in did not get the placing", placed);
            assertEquals(city.getId(), (long) placed.cityId);
            // Its collect clock, from which its titanite counts, is the same in the client's city and the kept one.
            long clock = running.onGameThread(() -> placing.getCollectTime());
            synchronized (kept) {
                for (AddedBuilding b : kept.city.buildings) if (b.buildingType == BUILT) assertEquals(clock, b.time.getTime());
            }
        } finally {
            running.close();
        }
    }

    @Test
    public void aPlacedBuildingIsConfirmedByItsButtonAndCompletedByItsBubble() throws Exception {
        RunningGame running = new RunningGame();
        try {
            placeAndFinish(running, BuildingType.STONE_QUARRY);
            assertTrue("the stand-in keeps the build unfinished",
                kept(running, quarries -> quarries.size() == 1 && quarries.get(0).mana.getTime() == 0L, BuildingType.STONE_QUARRY));
            // Shown anew as it was placed and finished, its art keeps its textures (no layer released them).
            running.onGameThread(() -> {
                for (String name : running.game.getAssets().getAssetNames()) {
                    if (running.game.getAssets().getDependencies(name) == null) continue;
                    for (String texture : running.game.getAssets().getDependencies(name)) {
                        assertTrue(name + " lost " + texture, running.game.getAssets().isLoaded(texture));
                    }
                }
                return null;
            });
        } finally {
            running.close();
        }
    }

    /** A resync the stand-in sends unasked (a finished tavern's captain) is shown: the city screen is the resynced city. */
    @Test
    public void aResyncSentUnaskedReplacesTheCityOnScreen() throws Exception {
        RunningGame running = new RunningGame();
        try {
            running.awaitScreen(CityScreen.class);
            CityWorld before = running.onGameThread(() -> running.game.getCity(ZoneType.PLAINS));
            synchronized (RunningGame.FRAMES) {
                KingdomHandlers.pushTo(running.store.all().get(0), LoginHandlers.resyncData(running.store.all().get(0)));
            }
            boolean shown = false;
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !shown && System.currentTimeMillis() < end; Thread.sleep(50)) {
                running.assertFramesRun();
                shown = running.onGameThread(() -> running.game.getCity(ZoneType.PLAINS) != before
                    && running.game.getInputHandler().getCityScreen().getCity() == running.game.getCity(ZoneType.PLAINS));
            }
            assertTrue("the city screen kept the city the resync replaced", shown);
        } finally {
            running.close();
        }
    }

    /** The rail intro fills the army a warcamp holds: its capacity counts once, when it is built, not also when placed. */
    @Test
    public void aPlacedWarcampCountsItsCapacityOnce() throws Exception {
        RunningGame running = new RunningGame();
        try {
            placeAndFinish(running, BuildingType.WARCAMP);
            assertEquals(BuildingStats.getProductionRate(BuildingType.WARCAMP, 1),
                (int) running.onGameThread(() -> com.prirevik.titanempires.game.logic.RewardGranter.getMaxArmy(running.game.getWorld())));
        } finally {
            running.close();
        }
    }

    @Test
    public void aRowOfWallsSelectedByItsButtonRotatesAndIsKept() throws Exception {
        RunningGame running = new RunningGame();
        try {
            running.giveBuilding(BuildingType.WALL, 1, 4);
            running.giveBuilding(BuildingType.WALL, 1, 5);
            CityScreen screen = null;
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; screen == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                screen = running.onGameThread(() -> running.currentScreen() instanceof CityScreen
                    && ((CityScreen) running.currentScreen()).getCity().getBuildingList().size == 6 ? (CityScreen) running.currentScreen() : null);
            }
            CityScreen city = screen;
            running.onGameThread(() -> {
                // A tap on the wall selects it; its ring's row button selects the row, whose ring rotates it.
                city.selectEntity((CityBuilding) city.getCity().getBuildingList().peek(), false, false);
                ring(city, ClientActionType.SELECT_ROW).fire(new ChangeListener.ChangeEvent());
                ring(city, ClientActionType.ROTATE_ROW).fire(new ChangeListener.ChangeEvent());
                return null;
            });
            // The other wall turned about the selected one: both stand in one column, as kept for the next login.
            assertTrue("the stand-in keeps no rotated row", kept(running, walls -> walls.size() == 2
                && walls.get(0).position.posX.equals(walls.get(1).position.posX), BuildingType.WALL));
        } finally {
            running.close();
        }
    }

    @Test
    public void aCancelledBuildRefundsHalfItsCostAndLeavesNothingOnTheBoard() throws Exception {
        RunningGame running = new RunningGame();
        try {
            // The refund is gold, kept only as far as the storages hold it (RewardGranter.addCurrency).
            CityScreen city = running.awaitScreen(CityScreen.class);
            int gold = running.onGameThread(() -> running.game.getWorld().getGold());
            CityBuilding barracks = running.onGameThread(() -> {
                city.startPlacingBuilding(BuildingType.BARRACKS, null);
                freeSpot(city);
                return city.getPlacingBuilding();
            });
            confirm(running, city);
            running.onGameThread(() -> {
                city.selectEntity(barracks, false, false);
                ring(city, ClientActionType.SHOW_CANCEL_BUILD).fire(new ChangeListener.ChangeEvent());
                for (Actor shown : new java.util.ArrayList<>(city.getActors())) {
                    if (shown instanceof com.prirevik.titanempires.ui.dialog.DualButtonDialog) RunningGame.press((Group) shown, "ButtonTwoListener");
                }
                return null;
            });
            int refunded = gold - BuildingStats.getSplashRadius(BuildingType.BARRACKS, 1) / 2;
            assertEquals(refunded, (int) running.onGameThread(() -> running.game.getWorld().getGold()));
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; running.store.all().get(0).inventory.gold != refunded && System.currentTimeMillis() < end; ) Thread.sleep(50);
            assertEquals("the stand-in keeps the refund", refunded, (long) running.store.all().get(0).inventory.gold);
            // Its view went with it, the info table (its timer) too.
            java.util.concurrent.Callable<Boolean> gone = () -> {
                java.lang.reflect.Field overlay = CityScreen.class.getDeclaredField("cityOverlay");
                overlay.setAccessible(true);
                java.lang.reflect.Field shown = overlay.getType().getDeclaredField("actorsByEntity");
                shown.setAccessible(true);
                for (Object pair : (Iterable<?>) shown.get(overlay.get(city))) {
                    if (((com.prirevik.common.collect.Pair<?, ?>) pair).getFirst() == barracks) return false;
                }
                return true;
            };
            for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; !running.onGameThread(gone) && System.currentTimeMillis() < end; ) Thread.sleep(50);
            assertTrue("the board still shows the cancelled build", running.onGameThread(gone));
        } finally {
            running.close();
        }
    }

    /** Taps the confirm button of the building being placed, once a frame has built it (BaseEffect). */
    private static void confirm(RunningGame running, CityScreen screen) throws Exception {
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; running.onGameThread(() -> RunningGame.findWithListener(screen.getRootGroup(), "ConfirmPlacementListener")) == null
                && System.currentTimeMillis() < end; ) Thread.sleep(50);
        running.onGameThread(() -> RunningGame.press(screen.getRootGroup(), "ConfirmPlacementListener"));
    }

    /** As the player drags the building being placed to a free spot. */
    /** Places the building on a free spot, taps its confirm button (BaseEffect) and, when its build time runs out, its bubble. */
    private static void placeAndFinish(RunningGame running, BuildingType type) throws Exception {
        CityScreen screen = running.awaitScreen(CityScreen.class);
        CityBuilding placing = running.onGameThread(() -> {
            screen.startPlacingBuilding(type, null);
            freeSpot(screen);
            return screen.getPlacingBuilding();
        });
        confirm(running, screen);
        Actor bubble = null;
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; bubble == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            running.assertFramesRun();
            bubble = running.onGameThread(() -> bubbleOf(screen.getRootGroup(), placing));
        }
        assertNotNull("the finished " + type + " shows no bubble", bubble);
        Actor tapped = bubble;
        running.onGameThread(() -> tapped.fire(new ChangeListener.ChangeEvent()));
    }

    private static void freeSpot(CityScreen screen) {
        MapGrid grid = screen.getCity().getGame();
        CityBuilding placing = screen.getPlacingBuilding();
        for (int cell = 0; screen.isOverlapping() && cell < grid.getWidthCells() * grid.getHeightCells(); cell++) {
            placing.setPositionXYZ(grid.columnToX(cell % grid.getWidthCells()), grid.rowToY(cell / grid.getWidthCells()), 0);
        }
    }

    /** The bubble (BuildingBubble's button) the building shows, if any. */
    private static Actor bubbleOf(Group group, CityBuilding building) throws Exception {
        for (Actor child : group.getChildren()) {
            for (Object listener : child.getListeners()) {
                if (!listener.getClass().getSimpleName().equals("BubbleActionListener")) continue;
                java.lang.reflect.Field owner = listener.getClass().getDeclaredField("owner");
                owner.setAccessible(true);
                java.lang.reflect.Field of = owner.getType().getDeclaredField("building");
                of.setAccessible(true);
                if (of.get(owner.get(listener)) == building) return child;
            }
            if (child instanceof Group) {
                Actor found = bubbleOf((Group) child, building);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The button of the selection panel's ring for the action. */
    private static Actor ring(CityScreen screen, ClientActionType type) throws Exception {
        java.lang.reflect.Field slot = AttackSlot.class.getDeclaredField("slot");
        slot.setAccessible(true);
        for (AttackSlot button : collect(screen.getRootGroup(), new java.util.ArrayList<>())) {
            if (((UnitSlot) slot.get(button)).getType() == type) return button;
        }
        throw new AssertionError("the ring offers no " + type);
    }

    private static java.util.List<AttackSlot> collect(Group group, java.util.List<AttackSlot> into) {
        for (Actor child : group.getChildren()) {
            if (child instanceof AttackSlot) into.add((AttackSlot) child);
            if (child instanceof Group) collect((Group) child, into);
        }
        return into;
    }

    /** Whether the buildings of the type the stand-in keeps come to pass the check within some seconds. */
    private static boolean kept(RunningGame running, java.util.function.Predicate<java.util.List<AddedBuilding>> check, BuildingType type) throws Exception {
        for (long end = System.currentTimeMillis() + RunningGame.PATIENCE; System.currentTimeMillis() < end; Thread.sleep(100)) {
            java.util.List<AddedBuilding> of = new java.util.ArrayList<>();
            PlayerStore.Player p = running.store.all().get(0);
            synchronized (p) {
                for (AddedBuilding b : p.city.buildings) if (b.buildingType == type) of.add(b);
            }
            if (check.test(of)) return true;
        }
        return false;
    }
}
