/*
 * Builds one end-to-end scenario in startGame, then walks it through the UI. First, Gdx.graphics
 * is wrapped so the screen reports 800x480. Two extra players join. The mate rules a kingdom and
 * gets a castle and a gold storage in its saved city, and the game's player is resynced into that
 * kingdom with a captain and a druid. The raider's client then reports a won raid on the mate, and
 * the mate's kept battle entry is taken. The test opens the kingdom chat, presses the save bubble
 * and deploys the captain by a simulated tap at the castle on the replay screen. It then starts
 * the battle and checks the outcome dialog, the refund message, the mate's restored inventory and
 * the chat entry naming the saver. await, field and shows are the polling, reflection and
 * label-search helpers the test relies on.
 */
package com.prirevik.titanempires.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.RunningGame;
import com.prirevik.titanempires.arena.ArenaReplayScreen;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.effects.Camera;
import com.prirevik.titanempires.effects.IsoRenderer;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.AddedBuilding;
import com.prirevik.titanempires.messages.Attack;
import com.prirevik.titanempires.messages.AttackSaved;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.FormationPosition;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.NewBattle;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UpdateChat;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.titanempires.ui.dialog.SaveVictoryDialog;
import com.prirevik.titanempires.util.Localizer;

import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job C8 as the game runs it: a raider's raid on a kingdom-mate's city, kept by the server stand-in, comes
 * to the kingdom chat as the mate's "save me" request; its save button opens the save battle on the replay
 * of that raid, the save is fought and reported, and the stand-in keeps the save and refunds the mate.
 */
public class KingdomMateSaveTest {

    private static RunningGame running;
    private static OtherPlayer mate;
    private static OtherPlayer raider;
    private static PlayerStore.Kingdom kingdom;
    /**
     * The mate's first kept battle, the raid. The test checks the refund and the saver against its
     * gold, stone and savedBy.
     */
    private static BattleEntry raid;
    /**
     * The mate's gold and badges taken after the resync but before the raid. After the save the
     * mate's inventory must equal these again.
     */
    private static long goldBefore;
    private static int stoneBefore;

    @BeforeClass
    public static void startGame() throws Exception {
        running = new RunningGame();
        // The original headless Graphics, kept so the proxy can forward every call it does not
        // answer.
        Graphics headless = Gdx.graphics;
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
                (proxy, method, args) -> {
                    // Width and height, including the back buffer, report 800x480. The test's
                    // touch later flips y against this 480.
                    switch (method.getName()) {
                        case "getWidth": case "getBackBufferWidth": return 800;
                        case "getHeight": case "getBackBufferHeight": return 480;
                        default: return method.invoke(headless, args);
                    }
                });
        // The message types listed are the ones the test later reads from each player with next.
        mate = new OtherPlayer(running, "save-mate", ChatMessage.class, AttackSaved.class, UpdateChat.class);
        raider = new OtherPlayer(running, "save-raider", FindMatchResponse.class, NewBattle.class);
        // Both locks are held, FRAMES first and then the store, while the two players and the
        // kingdom are edited.
        synchronized (RunningGame.FRAMES) {
            synchronized (running.store) {
                mate.player.profile.basicInfo.name = "Mira";
                raider.player.profile.basicInfo.name = "Rask";
                // The mate rules a kingdom and has built its castle, where kingdom-mates take up the defence, and a gold storage.
                kingdom = new PlayerStore.Kingdom();
                // One fresh store key is used for all three id fields of the kingdom.
                kingdom.info.basicInfo.kingdomID = kingdom.info.basicInfo.id = kingdom.info.basicInfo.kingdomId = running.store.nextKey();
                kingdom.info.basicInfo.name = kingdom.info.basicInfo.kingdomName = "Stonewatch";
                // info points at the same basicInfo object, so both views share one set of values.
                kingdom.info.info = kingdom.info.basicInfo;
                kingdom.members.put(mate.id(), MemberRole.RULER);
                mate.player.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
                mate.player.kingdom = kingdom.info;
                running.store.kingdoms.put(kingdom.info.basicInfo.kingdomID, kingdom);
                // The mate's saved city is loaded into a CityWorld so buildings can be placed by
                // cell. It is then turned back into save data, and the id and zone are copied over
                // from the earlier save.
                CityWorld city = new CityWorld(mate.player.city.zone, 1.0f);
                ProtoConverter.loadSave(mate.player.city, city);
                // The castle stands six cells left of the centre column and the storage six cells
                // right, both on the centre row.
                build(city, BuildingType.EMPIRE_CASTLE, -6);
                build(city, BuildingType.GOLD_STORAGE, 6);
                com.prirevik.titanempires.messages.City saved = ProtoConverter.toSaveData(city);
                saved.cityId = mate.player.city.cityId;
                saved.zone = mate.player.city.zone;
                mate.player.city = saved;
            }
        }
        // The player joins it, with an awake titan in the squad.
        running.resync(p -> {
            kingdom.members.put(p.profile.basicInfo.userID, MemberRole.MEMBER);
            kingdom.info.memberCount = kingdom.info.size = 2;
            p.profile.basicInfo.kingdomID = kingdom.info.basicInfo.kingdomID;
            p.profile.basicInfo.kingdomRole = MemberRole.MEMBER;
            p.kingdom = kingdom.info;
            p.profile.basicInfo.name = "Sable";
            HeroData captain = new HeroData();
            // Hero id 7 is what the test later looks for among the replay's DeployHeroActions.
            captain.heroId = 7L;
            captain.type = UnitKind.CAPTAIN;
            captain.tier = Rarity.COMMON;
            captain.level = 1;
            p.inventory.buildings2.add(captain);
            p.inventory.settings.heroes.add(7L);
            // A druid stands beside it in the lineup's first row, as its support.
            HeroData druid = new HeroData();
            druid.heroId = 8L;
            druid.type = UnitKind.DRUID;
            druid.tier = Rarity.COMMON;
            druid.level = 1;
            p.inventory.buildings2.add(druid);
            // The druid in the FIRST_LEFT support slot is the one supporter the test expects on
            // the captain's deploy, so supportingCount is 1.
            p.inventory.settings.supportingTitans.put(FormationPosition.FIRST_LEFT, 8L);
        });
        goldBefore = mate.player.inventory.gold;
        stoneBefore = mate.player.inventory.badges;
        // The raid, as a raider's client reports it: a grunt sent at the town centre, which fell.
        StartAttack start = new StartAttack();
        start.userID = mate.id();
        raider.send(start);
        // The match response carries both the battle id and the mate's city, which the report and
        // its replay reuse.
        FindMatchResponse match = raider.next(FindMatchResponse.class);
        Attack report = new Attack();
        report.userID = mate.id();
        report.battleID = match.matchStart;
        report.cityID = match.match.cityId;
        report.replay = new Replay();
        report.replay.initCity = match.match;
        // Only TOWN_CENTER buildings are used: each one gets a grunt of team 1 placed four units
        // right and four units down from it, plus a combat result with healthRatio 1.
        for (AddedBuilding b : match.match.buildings) {
            if (b.buildingType != BuildingType.TOWN_CENTER) continue;
            DeployAction grunt = new DeployAction();
            grunt.unitType = UnitKind.GRUNT;
            grunt.unitLevel = 1;
            grunt.team = 1;
            grunt.position.posX = b.position.posX + 4;
            grunt.position.posY = b.position.posY + 4;
            report.replay.deployActions.add(grunt);
            CombatBuildingExtra fell = new CombatBuildingExtra();
            fell.buildingID = b.id;
            fell.healthRatio = 1f;
            report.combatResults.combatBuildingExtras.add(fell);
        }
        raider.send(report);
        // Waits for the raider's NewBattle reply before reading the mate's first kept battle as
        // the raid.
        raider.next(NewBattle.class);
        raid = mate.player.battles.get(0);
    }

    /** A level-1 building of the type the given number of cells right of the town centre. */
    private static void build(CityWorld city, BuildingType type, int cellsRight) {
        CityBuilding building = new CityBuilding(city);
        building.setId(city.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(1);
        building.setPositionXYZ(city.getGame().columnToX(city.getGame().getWidthCells() / 2 + cellsRight), city.getGame().rowToY(city.getGame().getHeightCells() / 2), 0);
        city.addUnitEntry(building);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (raider != null) raider.close();
        if (mate != null) mate.close();
        if (running != null) running.close();
    }

    /**
     * Each try asserts that frames still run, then calls work on the game thread. It returns the
     * first result that is neither null nor FALSE, so a Boolean callable waits for true and an
     * actor lookup waits for non-null. When millis run out it throws AssertionError carrying what.
     */
    private static <T> T await(String what, long millis, Callable<T> work) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            running.assertFramesRun();
            T found = running.onGameThread(work);
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            Thread.sleep(50);
        }
        throw new AssertionError(what);
    }

    /**
     * Reads a field by name, searching the object's class and then each superclass in turn, so
     * private fields declared by BaseScreen-level classes are found too. It returns null when no
     * class declares the name, as well as when the field holds null.
     */
    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * Recursive search for a Label showing exactly this text. Only the label's own visible flag is
     * checked, not its parents'.
     */
    private static boolean shows(Group group, String text) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Label && child.isVisible() && ((Label) child).getText().toString().equals(text)) return true;
            if (child instanceof Group && shows((Group) child, text)) return true;
        }
        return false;
    }

    @Test
    public void theMatesLostDefenceIsSavedFromItsChatBubble() throws Exception {
        // A won raid with gold taken gives the save something to refund.
        assertTrue("the raider did not win", raid.victory && raid.gold > 0);
        // The chat drawer by its handle, the kingdom page's save requests.
        running.onGameThread(() -> {
            // Opens the sliding chat drawer, then its second tab, where the kingdom's save
            // requests appear.
            RunningGame.press(running.currentScreen().getRootGroup(), "SlidingPanelToggleListener");
            RunningGame.press(running.currentScreen().getRootGroup(), "ShowTabTwoListener");
            return null;
        });
        SaveChatBubble bubble = await("the kingdom chat shows no save request", RunningGame.PATIENCE,
                () -> RunningGame.find(running.currentScreen().getRootGroup(), SaveChatBubble.class));
        // The bubble's chat message carries the raid's battle id as a string and the mate as
        // sender.
        assertEquals(String.valueOf(raid.battleId), bubble.getEntry().message.extra.get(ChatExtraKey.BATTLE_ID));
        assertEquals(mate.id(), (long) bubble.getEntry().message.senderInfo.userID);
        running.onGameThread(() -> RunningGame.press(bubble, "SaveClickListener"));
        ArenaReplayScreen save = running.awaitScreen(ArenaReplayScreen.class);
        // The stand-in's answer: the raid's sides on the screen, its city loaded.
        await("the save battle did not load", RunningGame.PATIENCE, () -> save.getState() == LoadState.CREATED);
        // Its loading is done: a further poll reports it whole and builds the world no more.
        assertEquals(1f, running.onGameThread(() -> save.updateLoading(33)), 0f);
        // Both sides' names, set in startGame, must appear somewhere in the replay screen's tree.
        assertTrue(running.onGameThread(() -> shows(save.getRootGroup(), "Rask") && shows(save.getRootGroup(), "Mira")));
        // The player's titan beside the castle, then the start button.
        running.onGameThread(() -> {
            ((HeroButton) RunningGame.findWithListener(save.getRootGroup(), "HeroButtonListener")).setToggled(true);
            // The zoom is cut to a thirtieth and the camera updated before projecting, so the
            // projection uses the new zoom.
            Camera camera = (Camera) field(save, "camera");
            camera.setZoom(camera.zoom / 30f);
            camera.update();
            for (AddedBuilding b : mate.player.city.buildings) {
                if (b.buildingType != BuildingType.EMPIRE_CASTLE) continue;
                Vector3 at = new Vector3();
                ((IsoRenderer) field(save, "isoRenderer")).toIsoCoords(b.position.posX + 3, b.position.posY + 3, 0, at);
                camera.project(at);
                // project yields y counted up from the bottom while touches count down from the
                // top, so y becomes 480 minus it, matching the proxied height. Only the one castle
                // built in startGame gets this tap.
                save.getInputProcessors()[0].touchDown((int) at.x, 480 - (int) at.y, 0, 0);
                save.getInputProcessors()[0].touchUp((int) at.x, 480 - (int) at.y, 0, 0);
            }
            return null;
        });
        // It fights with its row's support, the druid.
        DeployHeroAction deployed = running.onGameThread(() -> {
            // Reads the replay the screen is recording and picks the deploy of hero 7, or null if
            // the tap deployed nothing.
            for (DeployHeroAction a : ((Replay) field(save, "replay")).deployHeroActions) if (a.heroData.heroId == 7L) return a;
            return null;
        });
        assertEquals(1, (int) deployed.supportingCount);
        assertTrue(deployed.supportingPowerLevel > 0);
        // The start button is the root group's first actor found with an ActorChangeListener.
        running.onGameThread(() -> RunningGame.press(save.getRootGroup(), "ActorChangeListener"));
        // Fought to its end, short of three stars: the outcome screen shows the save.
        SaveVictoryDialog outcome = await("no outcome", RunningGame.PATIENCE, () -> {
            // The outcome dialog is looked for among the stage's own actors, not inside the
            // screen's root group.
            for (Actor a : running.game.getStage().getActors()) if (a instanceof SaveVictoryDialog) return (SaveVictoryDialog) a;
            return null;
        });
        assertTrue(running.onGameThread(() -> shows(outcome, Localizer.getGenericText("SAVE_VICTORY"))));
        // The stand-in kept the save: the mate got back what the raid took, the battle and the request name the saver.
        AttackSaved refund = mate.next(AttackSaved.class);
        // The refund must equal what the raid took, and the mate's gold must be back at its
        // pre-raid value.
        assertEquals(raid.gold, refund.goldRefunded);
        assertEquals(raid.stone, refund.stoneRefunded);
        assertEquals(goldBefore, (long) mate.player.inventory.gold);
        // Stone too, as far as its storage holds it.
        assertEquals(stoneBefore, (int) mate.player.inventory.badges);
        // The saver recorded on the kept battle is this game's player, and the saved gold equals
        // the raid's gold.
        assertEquals(running.game.getPlayerData().getPlayerId(), (long) raid.savedBy.userID);
        assertEquals(raid.gold, raid.savedGold);
        // The chat update the mate receives names the saver by the player name given in the
        // resync.
        assertEquals("Sable", mate.next(UpdateChat.class).chat.extra.get(ChatExtraKey.SAVED_BY_NAME));
        // The bubble already on screen must pick up the saver's name from that update.
        await("the request does not show the save", RunningGame.PATIENCE,
                () -> "Sable".equals(bubble.getEntry().message.extra.get(ChatExtraKey.SAVED_BY_NAME)));
    }

}
