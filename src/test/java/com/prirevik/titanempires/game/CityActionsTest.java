/*
 * Drives the city's actions through GameActions the way the city screen does, then checks the
 * player, the city, the callback's result and what was sent on the connection. setUp runs a
 * headless libGDX application around a stub GameApplication whose connection records sends and
 * whose current screen records error text. The plains city has a level-2 town centre and two
 * storages, and the player has two builders and 1000 gold, stone and diamonds. The server-side
 * tests copy the city into a PlayerStore.Player, replay the recorded actions through
 * CityActions.apply, and compare the kept state with the client's. Tests that set GameConstants
 * empty them again in a finally block, so their values do not leak into later tests.
 */
package com.prirevik.titanempires.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.Platform;
import com.prirevik.titanempires.PlatformType;
import com.prirevik.titanempires.ScreenManager;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.game.data.misc.QuestRequirement;
import com.prirevik.titanempires.game.data.misc.QuestStats;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import com.prirevik.titanempires.game.data.misc.KeepBoostStats;
import com.prirevik.titanempires.game.logic.BuilderUtils;
import com.prirevik.titanempires.game.logic.KeepBoostManager;
import com.prirevik.titanempires.game.logic.KeepBuildingSource;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.HeroData;
import com.prirevik.titanempires.messages.Item;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.server.CityActions;
import com.prirevik.titanempires.server.PlayerStore;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.SoundManager;

import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The city jobs as the city screen's dialogs start them: GameActions.buildingAction / userAction on the
 * plains city and the player, applied by the rules classes and logged to the connection by ActionLog.
 * The game runs on libGDX's headless backend; its connection records what ActionLog sends.
 */
public class CityActionsTest {

    /** What ActionLog hands to the connection. */
    static class RecordingConnection extends GameConnection {
        /**
         * Holds every single action and action group in send order; the tests index it (0, 1, 2)
         * by the order in which they ran the actions.
         */
        final List<Message> sent = new ArrayList<>();
        /**
         * Built with no real endpoint; both send methods are overridden, so actions are only
         * recorded.
         */
        RecordingConnection() { super(null, null); }
        @Override public void sendAction(ClientAction action) { sent.add(action); }
        @Override public void sendActionGroup(ActionGroup group) { sent.add(group); }
    }

    /** The screen on top: takes the refresh after an action and records the error text shown. */
    static class ShownScreen extends BaseScreen {
        /**
         * The refusal tests compare this whole list with the expected localised text, so one extra
         * message fails them.
         */
        final List<String> messages = new ArrayList<>();
        ShownScreen() { super("test"); }
        @Override public void build() { }
        /**
         * The duration is dropped; only the text matters to the assertions.
         */
        @Override public void showMessage(String msg, float duration) { messages.add(msg); }
    }

    private HeadlessApplication application;
    private final RecordingConnection connection = new RecordingConnection();
    private PlayerData player;
    private CityWorld city;
    private ShownScreen screen;
    /**
     * A Boolean rather than a boolean, so null means the callback never ran; chained tests reset
     * it to null before the action they check.
     */
    private Boolean result;
    private final LoadResultListener callback = ok -> result = ok;

    @Before
    public void setUp() throws Exception {
        player = new PlayerData();
        DesktopLauncher platform = new DesktopLauncher();
        // The lifecycle methods are empty, so the headless backend runs none of the real game's
        // setup; world and player are the same PlayerData.
        GameApplication game = new GameApplication(platform, platform) {
            SoundManager sounds;
            ScreenManager screens;
            @Override public void create() { }
            @Override public void render() { }
            @Override public void pause() { }
            @Override public void dispose() { }
            @Override public GameConnection getConnection() { return connection; }
            @Override public PlayerData getWorld() { return player; }
            @Override public PlayerData getPlayer() { return player; }
            // Made on first use with sound switched off, so actions that play sounds need no audio
            // device.
            @Override public SoundManager getSettings() {
                if (sounds == null) {
                    sounds = new SoundManager(this);
                    sounds.setSoundEnabled(false);
                }
                return sounds;
            }
            @Override public ScreenManager getScreenManager() {
                if (screens == null) {
                    // getCurrentScreen reads the screen field at call time, so assigning screen
                    // after the application is built still works; popups are ignored.
                    screens = new ScreenManager(null) {
                        @Override public BaseScreen getCurrentScreen() { return screen; }
                        @Override public void showPopupOfType(String message, float duration, BadgeType type) { }
                    };
                }
                return screens;
            }
        };
        // The headless application installs libGDX's globals such as Gdx.app, which
        // applyStandalone later saves and restores.
        application = new HeadlessApplication(game, new HeadlessApplicationConfiguration());
        screen = new ShownScreen();

        // The same plains terrain is given to the constructor and to setTerrain; the city's time
        // is the server clock, so timers compare with ServerTime.
        city = new CityWorld(ZoneType.PLAINS, 1.0f);
        city.setId(7L);
        city.setTerrain(ZoneType.PLAINS);
        city.setTime(ServerTime.currentServerTime());
        place(BuildingType.TOWN_CENTER, 2, 20, 20);
        place(BuildingType.GOLD_STORAGE, 1, 10, 30);
        place(BuildingType.STONE_STORAGE, 1, 30, 30);
        // Checked once the three buildings are placed, before any test relies on this city.
        assertEquals(2, city.getPlayerCount());
        game.getWorlds().add(city);
        // Two builders: a started build or upgrade leaves one free, and finishing or cancelling it
        // brings the count back to 2.
        player.addBuilder(new Builder());
        player.addBuilder(new Builder());
        // The tests' expected amounts, such as 1000 - 100 stone, start from these balances.
        player.setGold(1000);
        player.setStone(1000);
        player.setDiamonds(1000);
    }

    @After
    public void tearDown() {
        // Guards against setUp failing before the application was made, which would otherwise hide
        // the first error with a null pointer.
        if (application != null) application.exit();
    }

    /** A finished building of the type and level, standing in the city at the cell. */
    private CityBuilding place(BuildingType type, int level, int column, int row) {
        // No build or upgrade timer is set, so the building stands finished at the given level;
        // the quest test counts only such buildings.
        CityBuilding building = new CityBuilding(city);
        building.setId(city.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(level);
        // Grid cells are turned into world coordinates by the city's game, so column 10, row 10
        // lands on a cell.
        building.setPositionXYZ(city.getGame().columnToX(column), city.getGame().rowToY(row), 0);
        city.addUnitEntry(building);
        return building;
    }

    /** The stand-in's kept player, holding the same city as the client. */
    private PlayerStore.Player kept(String device) {
        // A new PlayerStore each call, logged in under the given device name at the current time.
        PlayerStore.Player kept = new PlayerStore().login(device, System.currentTimeMillis());
        // The kept city is the client city's save data taken at this moment, so buildings placed
        // later are missing unless it is taken again.
        kept.city = ProtoConverter.toSaveData(city);
        // Set after the conversion, which leaves the zone to be filled in here.
        kept.city.zone = ZoneType.PLAINS;
        kept.profile.diamonds = 1000;
        // The client's essence, not a new player's STARTING_STORAGE_ESSENCE (filled when an earlier test loaded GameConstants on the server platform).
        kept.inventory.cap = player.getEssence();
        return kept;
    }

    /**
     * The stand-in applies the logged action as in its own JVM: the server platform, no client application, and
     * no client listener on the events the rules post (those of earlier test games are held back).
     */
    private static void applyStandalone(PlayerStore.Player kept, Message action) throws ClientErrorException {
        // Gdx.app and the platform are saved first, so the finally block can restore the client's
        // values even when apply throws.
        Application app = Gdx.app;
        PlatformType platform = Platform.getPlatform();
        Gdx.app = null;
        Platform.setPlatform(PlatformType.SERVER);
        // Events the rules post from here on are queued, then thrown away in finally, so no
        // client-side listener reacts to the server's replay.
        EventBus.startQueuing();
        try {
            CityActions.apply(kept, (ClientAction) action);
        } finally {
            EventBus.discardQueue();
            Gdx.app = app;
            Platform.setPlatform(platform);
        }
    }

    /** The kept city as the stand-in loads it. */
    private static CityWorld keptCity(PlayerStore.Player kept) {
        // A fresh city each call, loaded from kept.city as it stands, so call it only after every
        // action has been applied.
        CityWorld loaded = new CityWorld(ZoneType.PLAINS, 1.0f);
        // Listening is turned off before the save is loaded into this city.
        loaded.setListening(false);
        ProtoConverter.loadSave(kept.city, loaded);
        return loaded;
    }

    /** A level-1 titan both the client and the kept state hold. */
    private HeroUnit titan(PlayerStore.Player kept, long id, UnitKind type) {
        HeroData data = new HeroData();
        data.heroId = id;
        data.type = type;
        data.tier = Rarity.COMMON;
        data.level = 1;
        // The same HeroData goes into the kept titans and, converted, into the client's player, so
        // both sides share the id.
        kept.inventory.buildings2.add(data);
        HeroUnit titan = ProtoConverter.readHero(data, player);
        player.addCity(titan);
        return titan;
    }

    /** The text the player is shown for a refusal. */
    private static String refusal(ClientErrorException e) {
        // Localised in the current language, as the screen shows it, so it can be compared with
        // ShownScreen.messages.
        return ErrorMessages.getMessage(Localizer.getCurrentLanguage(), e);
    }

    /** The one action logged, checked against the command and the building. */
    private ClientAction loggedAction(ClientActionType command, long elmId) {
        // Exactly one message must have been sent, and it must be a single action: the cast fails
        // on a group.
        assertEquals(1, connection.sent.size());
        ClientAction action = (ClientAction) connection.sent.get(0);
        assertEquals(command, action.command);
        assertEquals(elmId, (long) action.elmId);
        return action;
    }

    @Test
    public void collectingAGoldMineCreditsItsProductionAndLogsTheCollect() {   // B1
        CityBuilding mine = place(BuildingType.GOLD_MINE, 1, 10, 10);
        // The last collect was an hour ago on the server clock, so an hour's production is
        // waiting.
        mine.setCollectTime(ServerTime.currentServerTime() - 3_600_000L);
        // Gold starts at 0, so any positive balance afterwards comes from the collect.
        player.setGold(0);
        // Taken before the action, so a collect time at or after it shows the clock moved to the
        // moment of the call.
        long before = ServerTime.currentServerTime();

        GameActions.buildingAction(mine, ClientActionType.COLLECT_GOLD, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        assertTrue("nothing collected", player.getGold() > 0);
        assertTrue("the collect clock did not move to now", mine.getCollectTime() >= before);
        assertEquals(city.getId(), (long) loggedAction(ClientActionType.COLLECT_GOLD, mine.getId()).cityId);
    }

    @Test
    public void placingAGoldMineChargesStoneStartsItsBuildTimerAndTakesABuilder() {   // B2
        // The mine is built but not added to the city; PLACE_BUILDING adds it, which the
        // assertSame below checks.
        CityBuilding mine = new CityBuilding(city);
        mine.setId(city.getNextBuildingId());
        mine.setBuildingType(BuildingType.GOLD_MINE);
        mine.setPositionXYZ(city.getGame().columnToX(10), city.getGame().rowToY(10), 0);
        long before = ServerTime.currentServerTime();

        GameActions.buildingAction(mine, ClientActionType.PLACE_BUILDING, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        assertSame(mine, city.getUnitById(mine.getId()));
        // Level 1 of the gold mine costs 100 stone.
        assertEquals(1000 - 100, player.getStone());
        // Level 1 of the gold mine table takes 10 s.
        assertTrue(mine.getBuildEndTime() >= before + 10_000L && mine.getBuildEndTime() <= ServerTime.currentServerTime() + 10_000L);
        // One of the two builders is busy with the new mine.
        assertEquals(1, BuilderUtils.countFreeBuilders(player, before));
        loggedAction(ClientActionType.PLACE_BUILDING, mine.getId());
    }

    @Test
    public void finishingABuildWithDiamondsEndsItsTimerAndFreesTheBuilder() {   // B4 finish build
        CityBuilding mine = new CityBuilding(city);
        mine.setId(city.getNextBuildingId());
        mine.setBuildingType(BuildingType.GOLD_MINE);
        mine.setPositionXYZ(city.getGame().columnToX(10), city.getGame().rowToY(10), 0);
        GameActions.buildingAction(mine, ClientActionType.PLACE_BUILDING, city, player, null, callback);
        // The PLACE_BUILDING message and its result are cleared, so loggedAction and result see
        // only the finish.
        connection.sent.clear();
        result = null;

        GameActions.buildingAction(mine, ClientActionType.FINISH_BUILD, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        assertEquals(0L, mine.getBuildEndTime());
        assertTrue("the seconds left cost no diamonds", player.getDiamonds() < 1000);
        assertEquals(2, BuilderUtils.countFreeBuilders(player, ServerTime.currentServerTime()));
        loggedAction(ClientActionType.FINISH_BUILD, mine.getId());
    }

    @Test
    public void upgradingAGoldMineChargesTheNextLevelAndSetsItsTimer() {   // B3
        CityBuilding mine = place(BuildingType.GOLD_MINE, 1, 10, 10);
        long before = ServerTime.currentServerTime();

        GameActions.buildingAction(mine, ClientActionType.UPGRADE, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        // Level 2 of the gold mine table costs 250 stone and takes 1 m.
        assertEquals(1000 - 250, player.getStone());
        // The upgrade's total time is one minute, 60,000 ms.
        assertEquals(60_000L, mine.getTimerTotalTime());
        assertTrue(mine.getUpgradeTime() >= before + 60_000L && mine.getUpgradeTime() <= ServerTime.currentServerTime() + 60_000L);
        assertEquals(1, BuilderUtils.countFreeBuilders(player, before));
        // The level stays 1 until the upgrade timer ends.
        assertEquals(1, mine.getLevel());
        loggedAction(ClientActionType.UPGRADE, mine.getId());
    }

    @Test
    public void finishingAnUpgradeWithDiamondsRaisesTheLevelAndFreesTheBuilder() {   // B4 finish now
        CityBuilding mine = place(BuildingType.GOLD_MINE, 1, 10, 10);
        GameActions.buildingAction(mine, ClientActionType.UPGRADE, city, player, null, callback);
        // The logged upgrade and its result are cleared, so only FINISH_UPGRADE is checked.
        connection.sent.clear();
        result = null;

        GameActions.buildingAction(mine, ClientActionType.FINISH_UPGRADE, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        assertEquals(2, mine.getLevel());
        assertEquals(0L, mine.getUpgradeTime());
        assertTrue("the minute left cost no diamonds", player.getDiamonds() < 1000);
        assertEquals(2, BuilderUtils.countFreeBuilders(player, ServerTime.currentServerTime()));
        loggedAction(ClientActionType.FINISH_UPGRADE, mine.getId());
    }

    @Test
    public void cancellingAnUpgradeRefundsHalfTheCostAndClearsTheTimer() {   // B4 cancel
        CityBuilding mine = place(BuildingType.GOLD_MINE, 1, 10, 10);
        GameActions.buildingAction(mine, ClientActionType.UPGRADE, city, player, null, callback);
        connection.sent.clear();
        result = null;

        GameActions.buildingAction(mine, ClientActionType.CANCEL_UPGRADE, city, player, null, callback);

        assertEquals(Boolean.TRUE, result);
        // 1000 - 250 + 125 = 875: half of the 250 stone upgrade cost is refunded.
        assertEquals(1000 - 250 + 125, player.getStone());
        assertEquals(0L, mine.getUpgradeTime());
        assertEquals(1, mine.getLevel());
        assertEquals(2, BuilderUtils.countFreeBuilders(player, ServerTime.currentServerTime()));
        loggedAction(ClientActionType.CANCEL_UPGRADE, mine.getId());
    }

    @Test
    public void trainingUnitsChargesGoldAndQueuesThemInTheBarracks() {   // B10
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        place(BuildingType.RESEARCH, 1, 30, 10);
        place(BuildingType.WARCAMP, 1, 10, 40);
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        // Action arguments travel as strings: the unit kind's enum name and the amount as text.
        tags.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        tags.put(ActionExtraKey.AMOUNT, "2");

        // The training time per housing space comes with the boot data.
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        // The second map holds the integer constants; the first and third stay empty, and the
        // finally block empties all three again.
        GameConstants.setValues(new EnumMap<>(GameConstant.class), constants, new EnumMap<>(GameConstant.class));
        try {
            GameActions.buildingAction(barracks, ClientActionType.TRAIN_UNIT, city, player, tags, callback);
        } finally {
            GameConstants.setValues(new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class));
        }

        assertEquals(Boolean.TRUE, result);
        // A level-1 grunt costs 30 gold.
        assertEquals(1000 - 2 * 30, player.getGold());
        // The barracks' first training entry holds the queued grunts.
        assertEquals(UnitKind.GRUNT, barracks.getStats().get(0).type);
        assertEquals(2, barracks.getStats().get(0).count.intValue());
        // A grunt takes one housing space, 60 s at a level-1 barracks.
        assertEquals(2 * 60_000L, barracks.getTimerTotalTime());
        // The logged action carries the amount as the same text "2" the tags gave.
        assertEquals("2", loggedAction(ClientActionType.TRAIN_UNIT, barracks.getId()).extra.get(ActionExtraKey.AMOUNT));
    }

    @Test
    public void theServerStandInChargesTheLoggedTrainingToTheKeptPlayer() throws Exception {   // B10, server side
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        place(BuildingType.RESEARCH, 1, 30, 10);
        place(BuildingType.WARCAMP, 1, 10, 40);
        // The stand-in keeps the same city and gold for the player.
        PlayerStore.Player kept = new PlayerStore().login("trainer", System.currentTimeMillis());
        kept.city = ProtoConverter.toSaveData(city);
        kept.city.zone = ZoneType.PLAINS;
        kept.inventory.gold = 1000L;
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        tags.put(ActionExtraKey.AMOUNT, "2");
        GameActions.buildingAction(barracks, ClientActionType.TRAIN_UNIT, city, player, tags, callback);

        // Applied directly, not through applyStandalone, so it runs with the client's platform and
        // application still in place.
        CityActions.apply(kept, loggedAction(ClientActionType.TRAIN_UNIT, barracks.getId()));

        // A level-1 grunt costs 30 gold, as on the client.
        assertEquals(1000 - 2 * 30, (long) kept.inventory.gold);
        // The kept save is loaded into a new city to read the barracks' training queue.
        CityWorld keptCity = new CityWorld(ZoneType.PLAINS, 1.0f);
        ProtoConverter.loadSave(kept.city, keptCity);
        assertEquals(UnitKind.GRUNT, keptCity.getUnitById(barracks.getId()).getStats().get(0).type);
        assertEquals(2, keptCity.getUnitById(barracks.getId()).getStats().get(0).count.intValue());
    }

    @Test
    public void theServerStandInKeepsTheLoggedResearchAndTheGoldBoughtForIt() throws Exception {   // B11, server side
        place(BuildingType.RESEARCH, 2, 30, 10);
        PlayerStore.Player kept = new PlayerStore().login("researcher", System.currentTimeMillis());
        kept.city = ProtoConverter.toSaveData(city);
        kept.city.zone = ZoneType.PLAINS;
        kept.inventory.gold = 1000L;
        kept.profile.diamonds = 1000;
        // The grunt's level 2 costs 2000 gold: the missing 1000 are bought with diamonds first, as the
        // purchase dialog's BuyResourceOption does, then the research starts and is finished with diamonds.
        Map<ActionExtraKey, String> bought = new EnumMap<>(ActionExtraKey.class);
        // UPSELL marks the gold as bought with diamonds, as the purchase dialog's option sends it.
        bought.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        bought.put(ActionExtraKey.AMOUNT, "1000");
        bought.put(ActionExtraKey.TYPE, ResourceType.GOLD.name());
        GameActions.userAction(ClientActionType.BUY_RESOURCE, player, bought, true, callback);
        Map<ActionExtraKey, String> research = new EnumMap<>(ActionExtraKey.class);
        research.put(ActionExtraKey.TYPE, UnitType.UNIT_GRUNT.name());
        // Starting the research spends the gold bought above.
        GameActions.cityAction(city, ClientActionType.RESEARCH, player, research, true, callback);
        // Balances are taken after the start and before the finish, to compare with the kept
        // player at that point.
        int goldAfterStart = player.getGold();
        int diamondsAfterStart = player.getDiamonds();
        GameActions.cityAction(city, ClientActionType.FINISH_RESEARCH, player, null, true, callback);
        // Three messages, in order: the purchase, the research start and the finish.
        assertEquals(3, connection.sent.size());

        // Only the first two are replayed here, so the kept state can be checked with the research
        // still running.
        applyStandalone(kept, connection.sent.get(0));
        applyStandalone(kept, connection.sent.get(1));

        // The research in progress is kept (a resync hands it back), paid with the bought gold.
        assertEquals(goldAfterStart, (long) kept.inventory.gold);
        assertEquals(diamondsAfterStart, (long) kept.profile.diamonds);
        assertTrue(diamondsAfterStart < 1000);
        // The kept player records the unit type being researched.
        assertEquals(UnitType.UNIT_GRUNT, kept.inventory.boostType);

        // The finish is replayed last.
        applyStandalone(kept, connection.sent.get(2));

        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
        assertTrue(player.getDiamonds() < diamondsAfterStart);
        // The grunt's research level is now 2 on the kept side and equal to the client's count.
        assertEquals(2, (int) kept.inventory.attributeValues.get(UnitType.UNIT_GRUNT));
        assertEquals(player.getItemCount(UnitType.UNIT_GRUNT), (int) kept.inventory.attributeValues.get(UnitType.UNIT_GRUNT));
        // The refill time is back to 0 once the research is finished.
        assertEquals(0L, (long) kept.inventory.energyRefillTime);
    }

    @Test
    public void aTavernFinishedWithDiamondsGivesTheKeptPlayerItsCaptain() throws Exception {
        PlayerStore.Player kept = kept("tavern");
        CityBuilding tavern = new CityBuilding(city);
        tavern.setId(city.getNextBuildingId());
        tavern.setBuildingType(BuildingType.TITAN_TAVERN);
        tavern.setPositionXYZ(city.getGame().columnToX(10), city.getGame().rowToY(10), 0);
        // Both PLACE_BUILDING and FINISH_BUILD are logged, and the loop below replays every logged
        // message in order.
        GameActions.buildingAction(tavern, ClientActionType.PLACE_BUILDING, city, player, null, callback);
        GameActions.buildingAction(tavern, ClientActionType.FINISH_BUILD, city, player, null, callback);
        for (Message action : connection.sent) applyStandalone(kept, action);
        // The rules' grant (PlayerData.handleEvent) is the server's: the kept titans hold the common captain.
        assertEquals(1, kept.inventory.buildings2.size());
        assertEquals(UnitKind.CAPTAIN, kept.inventory.buildings2.get(0).type);
        assertEquals(Rarity.COMMON, kept.inventory.buildings2.get(0).tier);
        // With no titan in the army, the captain joins it (the rail intro's first attack deploys it).
        assertEquals(Arrays.asList(1L), kept.inventory.settings.heroes);
    }

    @Test
    public void theStandInKeepsTroopsFinishedWithDiamondsInTheArmy() throws Exception {   // B10 finish, server side
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        place(BuildingType.RESEARCH, 1, 30, 10);
        place(BuildingType.WARCAMP, 1, 10, 40);
        PlayerStore.Player kept = kept("finisher");
        kept.inventory.gold = 1000L;
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        tags.put(ActionExtraKey.AMOUNT, "2");
        // The training time and the finish price per minute come with the boot data.
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        // A one-minute train time per space and a price of 1 per minute make the finish cost
        // diamonds on both sides.
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        Map<GameConstant, Float> prices = new EnumMap<>(GameConstant.class);
        prices.put(GameConstant.TRAIN_ESSENCE_PER_MINUTE, 1f);
        GameConstants.setValues(new EnumMap<>(GameConstant.class), constants, prices);
        try {
            GameActions.buildingAction(barracks, ClientActionType.TRAIN_UNIT, city, player, tags, callback);
            // Sent with the extra true flag that GameActions also takes elsewhere.
            GameActions.buildingAction(barracks, ClientActionType.FINISH_UNITS, city, player, null, true, callback);
            // Message 0 is the training and message 1 the finish; applying them out of order would
            // finish nothing.
            applyStandalone(kept, connection.sent.get(0));
            applyStandalone(kept, connection.sent.get(1));
        } finally {
            GameConstants.setValues(new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class));
        }

        assertTrue("the finish cost no diamonds", player.getDiamonds() < 1000);
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
        // The finished grunts are counted in the kept army settings.
        assertEquals(2, (int) kept.inventory.settings.unitTypes.get(UnitKind.GRUNT));
    }

    @Test
    public void theStandInKeepsTroopsFinishedFromTheStartCombatDialog() throws Exception {   // B10 finish from the raid button
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        place(BuildingType.RESEARCH, 1, 30, 10);
        place(BuildingType.WARCAMP, 1, 10, 40);
        PlayerStore.Player kept = kept("starter");
        kept.inventory.gold = 1000L;
        Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
        tags.put(ActionExtraKey.TYPE, UnitKind.GRUNT.name());
        tags.put(ActionExtraKey.AMOUNT, "2");
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        constants.put(GameConstant.TRAIN_TIME_PER_SPACE, 60);
        Map<GameConstant, Float> prices = new EnumMap<>(GameConstant.class);
        prices.put(GameConstant.TRAIN_ESSENCE_PER_MINUTE, 1f);
        GameConstants.setValues(new EnumMap<>(GameConstant.class), constants, prices);
        try {
            GameActions.buildingAction(barracks, ClientActionType.TRAIN_UNIT, city, player, tags, callback);
            // StartCombatDialog's FINISH AND BATTLE AGAIN.
            GameActions.userAction(ClientActionType.WAKE_UP_HEROES_FINISH_UNITS, player, null, true, callback);
            // Message 1 is the combined action from the combat dialog, not FINISH_UNITS.
            applyStandalone(kept, connection.sent.get(0));
            applyStandalone(kept, connection.sent.get(1));
        } finally {
            GameConstants.setValues(new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class));
        }

        assertTrue("the finish cost no diamonds", player.getDiamonds() < 1000);
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
        assertEquals(2, (int) kept.inventory.settings.unitTypes.get(UnitKind.GRUNT));
    }

    @Test
    public void theStandInBoostsTheKeepWithAGarrisonedTitanWithoutTheClientApplication() throws Exception {   // keep boost, server side
        CityBuilding townCentre = (CityBuilding) city.findUnit(BuildingType.TOWN_CENTER);
        // The town centre is raised to exactly the level that the keep boost requires.
        townCentre.setLevel(KeepBoostStats.getBundleKeepLevelReq());
        // KeepBoostManager is given its building source before the boost.
        KeepBoostManager.setBuilder(new KeepBuildingSource());
        CityBuilding tower = place(BuildingType.ARCHER_TOWER, 1, 10, 10);
        PlayerStore.Player kept = kept("keeper");
        // ... with a titan garrisoned in a tower.
        tower.setTile(titan(kept, 1L, UnitKind.CAPTAIN));
        // The save is taken again after the garrison, so the kept city's tower holds the titan.
        kept.city = ProtoConverter.toSaveData(city);
        kept.city.zone = ZoneType.PLAINS;
        // Both sides get the same last keep time, so their timing checks agree.
        kept.inventory.lastUpgrade = ServerTime.currentServerTime();
        player.setLastKeepTime(kept.inventory.lastUpgrade);
        GameActions.buildingAction(townCentre, ClientActionType.KEEP_BOOST, city, player, null, true, callback);

        applyStandalone(kept, loggedAction(ClientActionType.KEEP_BOOST, townCentre.getId()));

        // The kept keep is one level above the required level it started at.
        assertEquals(KeepBoostStats.getBundleKeepLevelReq() + 1, keptCity(kept).findUnit(BuildingType.TOWN_CENTER).getLevel());
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
    }

    @Test
    public void theStandInKeepsTwoGarrisonedTitansAndTheActionsAfterThem() throws Exception {   // garrison, server side
        CityBuilding first = place(BuildingType.ARCHER_TOWER, 1, 10, 10);
        CityBuilding second = place(BuildingType.ARCHER_TOWER, 1, 10, 30);
        PlayerStore.Player kept = kept("garrison");
        HeroUnit captain = titan(kept, 1L, UnitKind.CAPTAIN);
        HeroUnit orc = titan(kept, 2L, UnitKind.ORC);
        // Each pair is a tower and the titan to garrison in it; the ID tag carries the titan's id
        // as text.
        for (Object[] garrison : new Object[][] {{first, captain}, {second, orc}}) {
            Map<ActionExtraKey, String> tags = new EnumMap<>(ActionExtraKey.class);
            tags.put(ActionExtraKey.ID, Long.toString(((HeroUnit) garrison[1]).getId()));
            GameActions.buildingAction((CityBuilding) garrison[0], ClientActionType.GARRISON_TITAN, city, player, tags, callback);
        }

        // Both GARRISON_TITAN actions are replayed in the order they were logged.
        for (Message action : connection.sent) applyStandalone(kept, action);

        CityWorld loaded = keptCity(kept);
        // The loaded towers hold titans 1 and 2, so the second garrison did not replace the first.
        assertEquals(1L, loaded.getUnitById(first.getId()).getHeroId());
        assertEquals(2L, loaded.getUnitById(second.getId()).getHeroId());
    }

    @Test
    public void theStandInLevelsTheTitanWithTheTrainerBoughtForItAndItsItem() throws Exception {   // titan level-up, server side
        PlayerStore.Player kept = kept("trainer");
        // This kept field is compared with the client's titanite at the end, so both start from
        // matching amounts.
        kept.inventory.boostCount = 1000;
        kept.profile.diamonds = 2000;
        player.setTitanite(1000);
        player.setDiamonds(2000);
        kept.inventory.currencyAmounts.put(ResourceType.ITEM_SHARD, 100);
        player.setResource(ResourceType.ITEM_SHARD, 100);
        Item health = new Item();
        health.type = ItemType.HEALTH_BOOST;
        // The item is equipped on hero 7, the id given to the captain below.
        health.equippedHeroID = 7L;
        kept.inventory.armies2.add(health);
        player.addArmy(ProtoConverter.readAssignment(health));
        HeroUnit captain = titan(kept, 7L, UnitKind.CAPTAIN);
        // BUY_TRAINER comes first; the level-up logged after it relies on it.
        GameActions.userAction(ClientActionType.BUY_TRAINER, player, null, true, callback);
        GameActions.heroAction(captain, ClientActionType.LEVEL_UP_TITAN, player, null, true, callback);
        Map<ActionExtraKey, String> now = new EnumMap<>(ActionExtraKey.class);
        now.put(ActionExtraKey.DIAMONDS, Boolean.toString(true));
        // The DIAMONDS tag is true, so the level-up is finished with diamonds at once.
        GameActions.heroAction(captain, ClientActionType.FINISH_LEVEL_UP_TITAN, player, now, true, callback);
        assertEquals(2, captain.getLevel());
        // ... and its health item made with item shards (the item panel's level-up).
        Map<ActionExtraKey, String> item = new EnumMap<>(ActionExtraKey.class);
        item.put(ActionExtraKey.TYPE, ItemType.HEALTH_BOOST.name());
        GameActions.heroAction(captain, ClientActionType.LEVEL_UP_ITEM, player, item, true, callback);

        // Every logged action is replayed in order: trainer, level-up, finish and item level-up.
        for (Message action : connection.sent) applyStandalone(kept, action);

        // Each kept value is compared with the client's after the replay, not with fixed amounts,
        // except the levels.
        assertEquals(2, (int) kept.inventory.buildings2.get(0).level);
        assertEquals(1, (int) kept.inventory.armies2.get(0).level);
        assertEquals(player.getResource(ResourceType.ITEM_SHARD), (int) kept.inventory.currencyAmounts.get(ResourceType.ITEM_SHARD));
        assertEquals(1, (int) kept.inventory.difficulty);
        assertEquals(player.getTitanite(), (int) kept.inventory.boostCount);
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
    }

    @Test
    public void theStandInUpgradesTheResearchBuildingNowForDiamonds() throws Exception {   // B11 upgrade now, server side
        CityBuilding research = place(BuildingType.RESEARCH, 1, 30, 10);
        PlayerStore.Player kept = kept("upgrader");
        kept.inventory.gold = 1000L;
        // UPGRADE_NOW is logged as a single action on the research building.
        GameActions.buildingAction(research, ClientActionType.UPGRADE_NOW, city, player, null, true, callback);

        applyStandalone(kept, loggedAction(ClientActionType.UPGRADE_NOW, research.getId()));

        // The kept research building is at level 2 right away, with no upgrade timer left to run.
        assertEquals(2, keptCity(kept).getUnitById(research.getId()).getLevel());
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
    }

    @Test
    public void theStandInKeepsTheWarCooldownFinishedTheTitanWokenAndTheWallRowUpgraded() throws Exception {
        CityBuilding first = place(BuildingType.WALL, 1, 10, 10);
        // Two walls side by side in columns 10 and 11 of row 10, upgraded as one row.
        CityBuilding second = place(BuildingType.WALL, 1, 11, 10);
        PlayerStore.Player kept = kept("waker");
        // This kept field is compared with the client's stone at the end.
        kept.inventory.badges = 1000;
        // A titan asleep after its battle, and the war attack's cooldown running, on both sides.
        long now = ServerTime.currentServerTime();
        // The titan's last update and last use are both now, so it is asleep on both sides.
        titan(kept, 1L, UnitKind.CAPTAIN).setLastUpdate(now);
        kept.inventory.buildings2.get(0).lastUseTime = now;
        player.getNotifier().addUnit(1L);
        kept.inventory.settings.heroes.add(1L);
        player.setTimer(LimitedEventType.LAST_WAR_ATTACK, now);
        kept.inventory.totalsByCode.put(LimitedEventType.LAST_WAR_ATTACK, now);
        Map<GameConstant, Integer> constants = new EnumMap<>(GameConstant.class);
        // A 4-hour cooldown, 14,400,000 ms, has barely begun, so finishing it costs diamonds.
        constants.put(GameConstant.WAR_ATTACK_COOLDOWN, 4 * 3_600_000);
        Map<GameConstant, Float> prices = new EnumMap<>(GameConstant.class);
        prices.put(GameConstant.WAR_FINISH_COOLDOWN_COST_MULT, 1.82f);
        GameConstants.setValues(new EnumMap<>(GameConstant.class), constants, prices);
        try {
            GameActions.userAction(ClientActionType.FINISH_WAR_ATTACK_COOLDOWN, player, null, true, callback);
            GameActions.userAction(ClientActionType.WAKE_UP_ALL_HEROES, player, null, true, callback);
            // The row upgrade is sent as one group holding one UPGRADE per wall.
            GameActions.buildingListAction(Arrays.asList(first, second), ClientActionType.UPGRADE_ROW, city, player, null, true, callback);
            for (Message sent : connection.sent) {
                // Groups are split into their actions, because applyStandalone takes single
                // ClientActions only.
                for (ClientAction action : sent instanceof ActionGroup ? ((ActionGroup) sent).actions : Arrays.asList((ClientAction) sent)) applyStandalone(kept, action);
            }
        } finally {
            GameConstants.setValues(new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class));
        }

        assertTrue("nothing paid", player.getDiamonds() < 1000);
        assertEquals(player.getDiamonds(), (long) kept.profile.diamonds);
        // The war attack timer is removed from the kept totals rather than set to 0.
        assertFalse(kept.inventory.totalsByCode.containsKey(LimitedEventType.LAST_WAR_ATTACK));
        // The woken titan's last use time is reset to 0.
        assertEquals(0L, (long) kept.inventory.buildings2.get(0).lastUseTime);
        // The row's walls upgrading (one UPGRADE each, in one group), paid in stone.
        assertTrue(keptCity(kept).getUnitById(first.getId()).getUpgradeTime() > 0 && keptCity(kept).getUnitById(second.getId()).getUpgradeTime() > 0);
        assertEquals(player.getStone(), (int) kept.inventory.badges);
    }

    @Test
    public void theStandInPaysTheConversionRewardsOnce() throws Exception {   // conversion rewards, server side
        PlayerStore.Player kept = kept("converted");
        // Both sides hold 500 diamonds of conversion rewards; collecting them lifts the client
        // from 1000 to 1500.
        kept.inventory.capacityByType.put(ResourceType.DIAMONDS, 500);
        player.getResourceTotals().put(ResourceType.DIAMONDS, 500);
        GameActions.userAction(ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS, player, null, callback);
        assertEquals(1500, player.getDiamonds());

        // A player action, so its element id is 0.
        applyStandalone(kept, loggedAction(ClientActionType.COLLECT_PHASE_4_CONVERSION_REWARDS, 0L));

        assertEquals(1500, (long) kept.profile.diamonds);
        // The flag records that the rewards were collected, which keeps them from being paid
        // twice.
        assertTrue(kept.inventory.flagsByName.containsKey(PlayerFlag.COLLECTED_PHASE_4_REWARDS.name()));
    }

    @Test
    public void buyingABuilderSpendsDiamondsAndLogsAPlayerAction() {   // B8
        GameActions.userAction(ClientActionType.BUY_BUILDER, player, null, callback);

        assertEquals(3, player.getBuilderCount());
        // The third builder costs 500 diamonds.
        assertEquals(1000 - 500, player.getDiamonds());
        // A player action carries city id 0.
        assertEquals(0L, (long) loggedAction(ClientActionType.BUY_BUILDER, 0L).cityId);
    }

    @Test
    public void theActionRingOfAnIdleMineOffersInfoTheNextLevelsUpgradeAndCollect() {   // B9 / B1 ring
        CityBuilding mine = place(BuildingType.GOLD_MINE, 1, 10, 10);

        // Only lists the options: nothing is applied or sent.
        List<UnitSlot> options = GameActions.getBuildingOptions(mine, city, player);

        // INFO comes first; the other options are searched for in any order.
        assertEquals(ClientActionType.INFO, options.get(0).getType());
        UnitSlot upgrade = null;
        boolean collect = false;
        for (UnitSlot slot : options) {
            if (slot.getType() == ClientActionType.SHOW_UPGRADE) upgrade = slot;
            collect |= slot.getType() == ClientActionType.COLLECT_GOLD;
        }
        assertNotNull(upgrade);
        // The upgrade option shows the next level's price of 250.
        assertEquals(250, upgrade.getCount());
        assertTrue(collect);
        // No action is sent just by listing the options.
        assertTrue(connection.sent.isEmpty());
    }

    @Test
    public void anUpgradeWithoutEnoughGoldIsRefusedShownAndNotLogged() {
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        // No gold at all, so the 250-gold upgrade must be refused.
        player.setGold(0);

        // As the purchase dialog replays it: currency checks skipped, the rules refuse it.
        GameActions.buildingAction(barracks, ClientActionType.UPGRADE, city, player, null, true, callback);

        assertEquals(Boolean.FALSE, result);
        // Level 2 of the barracks costs 250 gold: the player is told the 250 missing.
        assertEquals(Arrays.asList(refusal(new ClientErrorException(ServerError.NOT_ENOUGH_GOLD, 250))), screen.messages);
        // No upgrade timer was started and the level is unchanged.
        assertEquals(0L, barracks.getUpgradeTime());
        assertEquals(1, barracks.getLevel());
        assertTrue(connection.sent.isEmpty());
    }

    @Test
    public void aBoostConfirmedWhileTheLastOneRunsReportsOnlyItsRefusal() {   // B4 boost
        CityBuilding barracks = place(BuildingType.BARRACKS, 1, 10, 10);
        // A boost is still running for another minute.
        barracks.setBoostEndTime(ServerTime.currentServerTime() + 60_000L);
        List<Boolean> results = new ArrayList<>();

        // Clicking the first button confirms the boost; every result the listener reports is
        // collected in results.
        new BoostClickListener(barracks, city, player, null, false, results::add).onButtonClicked(ChoiceButton.BUTTON_1);

        // Exactly one result, false, is reported: the refusal alone.
        assertEquals(Arrays.asList(false), results);
        // No diamonds are taken.
        assertEquals(1000, player.getDiamonds());
        assertTrue(connection.sent.isEmpty());
    }

    @Test
    public void theTwoGoldMinesQuestCountsOnlyFinishedMinesOfThePlayersCities() {
        // gold_mine_2: BUILDING_COUNT GREATER_OR_EQUAL 2 of GOLD_MINE, the value an expression of the table.
        QuestRequirement requirement = QuestStats.getRequirementStats().getRequirement("gold_mine_2");
        place(BuildingType.GOLD_MINE, 1, 10, 10);
        CityBuilding building = place(BuildingType.GOLD_MINE, 1, 10, 15);
        // A mine with a build timer still running does not count, so one finished mine is not
        // enough.
        building.setBuildEndTime(ServerTime.currentServerTime() + 10_000L);
        assertFalse(requirement.isSatisfied(player, 1));

        // With the timer cleared both mines count and the requirement is met.
        building.setBuildEndTime(0);
        assertTrue(requirement.isSatisfied(player, 1));
    }

    @Test
    public void aBuildPastTheTownCentersLimitIsRefusedWithoutCharging() {
        place(BuildingType.GOLD_MINE, 1, 10, 10);   // the town centre's level 2 allows one
        CityBuilding second = new CityBuilding(city);
        second.setId(city.getNextBuildingId());
        second.setBuildingType(BuildingType.GOLD_MINE);
        // Built but not placed; a refused placement must leave it out of the city.
        second.setPositionXYZ(city.getGame().columnToX(30), city.getGame().rowToY(10), 0);

        GameActions.buildingAction(second, ClientActionType.PLACE_BUILDING, city, player, null, true, callback);

        assertEquals(Boolean.FALSE, result);
        // Stone is unchanged, so the refusal came before any charge.
        assertEquals(1000, player.getStone());
        assertEquals(null, city.getUnitById(second.getId()));
        assertEquals(Arrays.asList(refusal(new ClientErrorException(ServerError.BUILDING_LIMIT_REACHED))), screen.messages);
        assertTrue(connection.sent.isEmpty());
    }
}
