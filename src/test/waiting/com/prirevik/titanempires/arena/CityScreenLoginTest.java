package com.prirevik.titanempires.arena;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.Building2;
import com.prirevik.titanempires.game.entity.City2;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.RequestResync;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.ModalWindow;
import com.prirevik.titanempires.ui.dialog.TitanImprovementsDialog;
import com.prirevik.titanempires.ui.dialog.YouWereAttackedDialog;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What the city screen shows from the server's data: the prompts of a login one after another (B15
 * attacked report, E5 titan improvements), and the new city after a resync.
 */
public class CityScreenLoginTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    @Test
    public void aLoginAfterAnAttackShowsTheReportThenTheImprovements() throws Exception {
        long now = System.currentTimeMillis();
        PlayerStore.Player p = running.store.all().get(0);
        synchronized (p) {
            // A defence: another player attacked this one a minute ago.
            BattleEntry defence = new BattleEntry();
            defence.attacker.userID = 999L;
            defence.attacker.name = "Raider";
            defence.time = new Date(now - 60000L);
            p.battles.add(defence);
            // Conversion rewards not collected yet.
            p.inventory.capacityByType.put(ResourceType.DIAMONDS, 50);
        }
        BaseScreen before = running.currentScreen();
        // The player logs in again (as after the game was left).
        running.onGameThread(() -> {
            running.game.restartGame(0, null);
            return null;
        });
        // The report first; when it is closed, the improvements.
        hide(await(before, YouWereAttackedDialog.class));
        assertNotNull(await(before, TitanImprovementsDialog.class));
        running.assertFramesRun();
    }

    @Test
    public void aResyncShowsTheNewCity() throws Exception {
        CityScreen before = (CityScreen) running.currentScreen();
        PlayerStore.Player p = running.store.all().get(0);
        synchronized (p) {
            // A gold mine added to the kept city, beside the town centre.
            City2 city = new City2(p.city.zone, 1.0f);
            ProtoConverter.loadSave(p.city, city);
            Building2 mine = new Building2(city);
            mine.setId(city.getNextBuildingId());
            mine.setPosition(BuildingType.GOLD_MINE);
            mine.setPositionXYZ(city.getGame().columnToX(city.getGame().getWidthCells() / 2 + 6), city.getGame().rowToY(city.getGame().getHeightCells() / 2), 0);
            city.addUnitEntry(mine);
            com.prirevik.titanempires.messages.City saved = ProtoConverter.toSaveData(city);
            saved.cityId = p.city.cityId;
            saved.zone = p.city.zone;
            p.city = saved;
        }
        running.game.getConnection().send(new RequestResync());
        long end = System.currentTimeMillis() + 20000;
        CityScreen shown = null;
        while (System.currentTimeMillis() < end) {
            shown = running.onGameThread(() -> running.currentScreen() instanceof CityScreen ? (CityScreen) running.currentScreen() : null);
            if (shown != null && shown != before) break;
            Thread.sleep(100);
        }
        assertTrue("the city screen was not shown anew", shown != null && shown != before);
        CityScreen now = shown;
        // The screen (and the action ring's dialogs, which take its city) has the game's new city with the mine.
        assertTrue(running.onGameThread(() -> now.getCity() == running.game.getCity(now.getZone())
                && now.getCity().findUnit(BuildingType.GOLD_MINE) != null));
        running.assertFramesRun();
    }

    private static void hide(ModalWindow window) throws Exception {
        running.onGameThread(() -> {
            window.hide();
            return null;
        });
    }

    /** Waits until a city screen other than the one before shows a dialog of the type; it and nothing else. */
    private static <T extends Actor> T await(BaseScreen before, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T shown = running.onGameThread(() -> {
                BaseScreen screen = running.currentScreen();
                if (!(screen instanceof CityScreen) || screen == before) return null;
                for (Actor actor : screen.getActors()) {
                    if (type.isInstance(actor)) {
                        assertTrue("more than one dialog shown: " + screen.getActors(), screen.getActors().size() == 1);
                        return type.cast(actor);
                    }
                }
                return null;
            });
            if (shown != null) return shown;
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown; the screen shows " + running.onGameThread(() -> running.currentScreen().getActors()));
    }
}
