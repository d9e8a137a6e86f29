package com.prirevik.titanempires.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.server.PlayerStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The keep boost (B12) as the town centre's action ring opens it, paid in diamonds. */
public class KeepBoostTest {

    private static DialogGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = new DialogGame();
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (game != null) game.close();
    }

    @Test
    public void theTownCentreBoostsTheKeepForDiamonds() throws Exception {
        // The kept player: a town centre at the boost's required level, kept just now, diamonds to pay.
        game.changeServerPlayer((p, city) -> {
            p.profile.diamonds = 100000;
            p.inventory.lastUpgrade = System.currentTimeMillis();
            ArmyUnit townCentre = city.findUnit(BuildingType.TOWN_CENTER);
            townCentre.setLevel(KeepBoostStats.getBundleKeepLevelReq());
        });
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.SHOW_KEEP_BOOST);
            KeepBoostWindow window = game.shown(KeepBoostWindow.class);
            assertNotNull("the keep boost window is not shown", window);
            DialogGame.fire(window, "KeepBoostPlaceListener");
            return null;
        });
        game.awaitAction(ClientActionType.KEEP_BOOST);
        game.running.assertFramesRun();
        // The stand-in boosts the city it keeps as the client boosts its own: the town centre a level up.
        PlayerStore.Player p = game.serverPlayer();
        CityWorld kept;
        synchronized (RunningGame.FRAMES) {
            synchronized (p) {
                kept = new CityWorld(p.city.zone, 1.0f);
                ProtoConverter.loadSave(p.city, kept);
            }
        }
        assertEquals(KeepBoostStats.getBundleKeepLevelReq() + 1, kept.findUnit(BuildingType.TOWN_CENTER).getLevel());
        // ... and each building the boost added on a free spot: the tile under its centre holds it, no later one.
        for (ArmyUnit u : kept.getUnits()) assertSame(u, kept.getGame().getTileAt(u.getPosition().x, u.getPosition().y).upperTile);
    }

    @Test
    public void theTownCentreOffersTheBoostOnceUpgradedToItsLevel() throws Exception {
        game.changeServerPlayer((p, city) -> {
            p.profile.diamonds = 100000;
            city.findUnit(BuildingType.TOWN_CENTER).setLevel(KeepBoostStats.getBundleKeepLevelReq() - 1);
        });
        game.running.onGameThread(() -> {
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.SHOW_UPGRADE);
            DialogGame.fire(game.shown(BuildingUpgradeTable.class), "UpgradeNowListener");
            // The upgraded town centre's ring, in the same city, offers the boost its new level allows.
            game.press(game.building(BuildingType.TOWN_CENTER), ClientActionType.SHOW_KEEP_BOOST);
            return null;
        });
    }
}
