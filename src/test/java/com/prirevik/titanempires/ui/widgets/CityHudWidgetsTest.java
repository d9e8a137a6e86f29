/*
 * Checks the city screen's HUD against the player data the server keeps in running.store and
 * against the actions the game sends. One RunningGame collecting ClientAction and ActionGroup is
 * shared by every test, with the desktop launcher set as platform in startGame. Widget values are
 * read on the game thread and compared outside it. Building panel buttons are told apart by the
 * action type of the PurchaseClickListener each carries, found by recursive walks of the actor
 * tree.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.StyledLabel;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The city screen's HUD widgets (B1): the resource table, the building panel and the tools drawer.
 */
public class CityHudWidgetsTest {

    private static RunningGame running;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame(ClientAction.class, ActionGroup.class);
        // The store the desktop start hands over (RunningGame hands none).
        DesktopLauncher store = new DesktopLauncher();
        running.onGameThread(() -> {
            // One DesktopLauncher object fills the last two platform slots; the first two stay
            // null.
            running.game.setPlatform(null, null, store, store);
            return null;
        });
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (running != null) running.close();
    }

    private static CityScreen city() {
        // Cast without a check: every test here expects the city screen to be current.
        return (CityScreen) running.game.getInputHandler().getCurrentScreen();
    }

    /** The action types of the buttons the building panel shows. */
    private static List<ClientActionType> shownActions(CityBuildingPanel panel) {
        // Holds the types in tree order; a type shows up as often as buttons carry it.
        List<ClientActionType> types = new ArrayList<>();
        collect(panel, types);
        return types;
    }

    /**
     * Adds the type of each PurchaseClickListener on the actor, then recurses into the children
     * when the actor is a group.
     */
    private static void collect(Actor actor, List<ClientActionType> types) {
        for (Object listener : actor.getListeners()) {
            if (listener instanceof PurchaseClickListener) types.add(((PurchaseClickListener) listener).gameState.getType());
        }
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) collect(child, types);
        }
    }

    @Test
    public void aTouchOnTheRankBadgesNumberOpensItsRankPopup() throws Exception {
        // The banner's badge reads the player's own rank, as the profile does: 0 for a new player.
        assertEquals(String.valueOf(running.store.all().get(0).profile.basicInfo.battleRank), running.onGameThread(() ->
            RunningGame.find(RunningGame.find(city().getRootGroup(), RankBadge.class), StyledLabel.class).getText().toString()));
        // The badge's number must equal the first stored player's battleRank as text, read from
        // the first StyledLabel inside the first RankBadge.
        boolean shown = running.onGameThread(() -> {
            // The touch lands on the badge's number, a child of the badge that anchors the popup.
            RankBadge badge = RunningGame.find(city().getRootGroup(), RankBadge.class);
            Actor number = RunningGame.find(badge, StyledLabel.class);
            InputEvent touch = new InputEvent();
            // A touchDown fired on the label bubbles up to the badge's listeners; its stage is set
            // on the event before firing.
            touch.setType(InputEvent.Type.touchDown);
            touch.setStage(number.getStage());
            number.fire(touch);
            // refreshVisuals is read as the popup: it counts as open when it is on a stage, and it
            // is removed afterwards so later tests do not find it.
            boolean open = badge.refreshVisuals().getStage() != null;
            badge.refreshVisuals().remove();
            return open;
        });
        assertTrue("the rank popup did not open", shown);
    }

    @Test
    public void theResourceTableShowsThePlayersResources() throws Exception {
        // What the stand-in keeps for the only player of this game.
        com.prirevik.titanempires.messages.GameState kept = running.store.all().get(0).inventory;
        // Each getCurrentValue int is compared below with a kept Long, widened to long by
        // assertEquals.
        int[] shown = running.onGameThread(() -> {
            CityResourceTable table = RunningGame.find(city().getRootGroup(), CityResourceTable.class);
            assertNotNull("the city screen has no resource table", table);
            return new int[] {table.getResourceBar(ResourceType.GOLD).getCurrentValue(), table.getResourceBar(ResourceType.STONE).getCurrentValue(),
                table.getResourceBar(ResourceType.TITANITE).getCurrentValue()};
        });
        assertEquals(kept.gold.longValue(), shown[0]);
        // The kept state holds stone under badges (PlayerData.getStone).
        assertEquals(kept.badges.longValue(), shown[1]);
        // ... and titanite under boostCount (PlayerData.getTitanite).
        assertEquals(kept.boostCount.longValue(), shown[2]);
    }

    @Test
    public void theShieldShowsTheTimeLeftOfTheKeptShield() throws Exception {
        // A shield of an hour, as a lost defence gives (the city's last update, AttackHandlers).
        running.resync(p -> p.city.lastUpdate = new java.util.Date(System.currentTimeMillis() + 3600000L));
        long end = System.currentTimeMillis() + RunningGame.PATIENCE;
        String shown = null;
        // Polls every 50 ms until a visible, non-empty timer text appears or RunningGame.PATIENCE
        // ms pass.
        while (System.currentTimeMillis() < end && shown == null) {
            shown = running.onGameThread(() -> {
                ShieldWidget shield = RunningGame.find(city().getRootGroup(), ShieldWidget.class);
                // its first label is the time left, shown while a shield is up
                Label timer = shield == null ? null : RunningGame.find(shield, Label.class);
                // An invisible or empty label counts as no shield yet, so polling goes on.
                return timer != null && timer.isVisible() && timer.getText().length() > 0 ? timer.getText().toString() : null;
            });
            Thread.sleep(50);
        }
        assertNotNull("the city's HUD shows no shield time", shown);
    }

    /** The panel's button for the action type, or null. */
    private static Actor button(Actor actor, ClientActionType type) {
        // Unlike collect, this returns the first actor carrying a matching listener, checking an
        // actor before its children.
        for (Object listener : actor.getListeners()) {
            if (listener instanceof PurchaseClickListener && ((PurchaseClickListener) listener).gameState.getType() == type) return actor;
        }
        if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) {
                Actor found = button(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theTownCentresUpgradeButtonOpensTheUpgradeAndSendsIt() throws Exception {
        // Cleared so that the upgrade is the first message read, whatever other tests sent before.
        running.received.clear();
        long id = running.onGameThread(() -> {
            CityBuilding townCentre = null;
            // Walks the whole building list; if there were more than one town centre, the last one
            // found would be used.
            for (ArmyUnit unit : city().getCity().getBuildingList()) {
                if (unit instanceof CityBuilding && unit.getBuildingType() == BuildingType.TOWN_CENTER) townCentre = (CityBuilding) unit;
            }
            assertNotNull("the city has no town centre", townCentre);
            // What a tap on the town centre does.
            city().selectEntity(townCentre, false, false);
            CityBuildingPanel panel = RunningGame.find(city().getRootGroup(), CityBuildingPanel.class);
            List<ClientActionType> actions = shownActions(panel);
            // Both INFO and SHOW_UPGRADE buttons must be shown; the failure message lists every
            // type found.
            assertTrue("the panel shows " + actions, actions.contains(ClientActionType.INFO) && actions.contains(ClientActionType.SHOW_UPGRADE));
            button(panel, ClientActionType.SHOW_UPGRADE).fire(new ChangeEvent());
            com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable table = null;
            // The upgrade table is looked for among the screen's top-level actors; the last match
            // wins.
            for (Actor actor : city().getActors()) {
                if (actor instanceof com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable) table = (com.prirevik.titanempires.ui.dialog.BuildingUpgradeTable) actor;
            }
            assertNotNull("the upgrade table is not shown", table);
            Actor upgrade = RunningGame.findWithListener(table, "UpgradeListener");
            upgrade.fire(new ChangeEvent());
            // The building's id is returned out of the game thread so the upgrade's elmId can be
            // checked against it.
            return townCentre.getId();
        });
        ClientAction sent = (ClientAction) running.next();
        assertNotNull("the server got no upgrade", sent);
        assertEquals(ClientActionType.UPGRADE, sent.command);
        // elmId is cast to long so assertEquals compares two longs.
        assertEquals(id, (long) sent.elmId);
    }
}
