package com.prirevik.titanempires.game;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.DesktopLauncher;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ScreenManager;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.error.ErrorMessages;
import com.prirevik.titanempires.game.entity.Builder;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.ActionGroup;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.SoundManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The game as the city rules tests need it, on libGDX's headless backend (as CityActionsTest sets it up): the
 * player's plains city with a level-2 town centre and level-1 gold and stone storages, two builders, and
 * 1000 of gold, stone and diamonds. What ActionLog and the achievement manager send is recorded; the
 * screen on top records the refusals it is shown.
 */
public class CityRulesFixture {

    /** What the game hands to the connection. */
    public static class RecordingConnection extends GameConnection {
        public final List<Message> sent = new ArrayList<>();
        RecordingConnection() { super(null, null); }
        @Override public void send(Message m) { sent.add(m); }
        @Override public void sendAction(ClientAction action) { sent.add(action); }
        @Override public void sendActionGroup(ActionGroup group) { sent.add(group); }
    }

    /** The screen on top: takes the refresh after an action and records the error text shown. */
    public static class ShownScreen extends BaseScreen {
        public final List<String> messages = new ArrayList<>();
        ShownScreen() { super("test"); }
        @Override public void build() { }
        @Override public void showMessage(String msg, float duration) { messages.add(msg); }
    }

    public final RecordingConnection connection = new RecordingConnection();
    public final PlayerData player = new PlayerData();
    public final GameApplication game;
    public final CityWorld city;
    public final ShownScreen screen;
    public Boolean result;
    public final LoadResultListener callback = ok -> result = ok;
    private final HeadlessApplication application;

    public CityRulesFixture() {
        DesktopLauncher platform = new DesktopLauncher();
        game = new GameApplication(platform, platform) {
            SoundManager sounds;
            ScreenManager screens;
            @Override public void create() { }
            @Override public void render() { }
            @Override public void pause() { }
            @Override public void dispose() { }
            @Override public GameConnection getConnection() { return connection; }
            @Override public PlayerData getWorld() { return player; }
            @Override public PlayerData getPlayer() { return player; }
            @Override public SoundManager getSettings() {
                if (sounds == null) {
                    sounds = new SoundManager(this);
                    sounds.setSoundEnabled(false);
                }
                return sounds;
            }
            @Override public ScreenManager getScreenManager() {
                if (screens == null) {
                    screens = new ScreenManager(null) {
                        @Override public BaseScreen getCurrentScreen() { return screen; }
                        @Override public void showPopupOfType(String message, float duration, BadgeType type) { }
                    };
                }
                return screens;
            }
        };
        application = new HeadlessApplication(game, new HeadlessApplicationConfiguration());
        screen = new ShownScreen();
        city = new CityWorld(ZoneType.PLAINS, 1.0f);
        city.setId(7L);
        city.setTerrain(ZoneType.PLAINS);
        city.setTime(ServerTime.currentServerTime());
        place(BuildingType.TOWN_CENTER, 2, 20, 20);
        place(BuildingType.GOLD_STORAGE, 1, 10, 30);
        place(BuildingType.STONE_STORAGE, 1, 30, 30);
        game.getWorlds().add(city);
        player.addBuilder(new Builder());
        player.addBuilder(new Builder());
        player.setGold(1000);
        player.setStone(1000);
        player.setDiamonds(1000);
        // The account was created now (UserInfo.creationTime, as ProtoConverter reads it).
        player.setSyncTime(ServerTime.currentServerTime());
    }

    public void close() {
        GameConstants.setValues(new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class), new EnumMap<>(GameConstant.class));
        application.exit();
    }

    /** The game constants the boot data brings, as integers. */
    public static void setConstants(Map<GameConstant, Integer> values) {
        GameConstants.setValues(new EnumMap<>(GameConstant.class), values, new EnumMap<>(GameConstant.class));
    }

    /** A building of the type and level at the cell, not yet in the city. */
    public CityBuilding building(BuildingType type, int level, int column, int row) {
        CityBuilding building = new CityBuilding(city);
        building.setId(city.getNextBuildingId());
        building.setBuildingType(type);
        building.setLevel(level);
        building.setPositionXYZ(city.getGame().columnToX(column), city.getGame().rowToY(row), 0);
        return building;
    }

    /** A finished building of the type and level, standing in the city at the cell. */
    public CityBuilding place(BuildingType type, int level, int column, int row) {
        CityBuilding building = building(type, level, column, row);
        city.addUnitEntry(building);
        return building;
    }

    /** The text the player is shown for a refusal. */
    public static String refusal(ClientErrorException e) {
        return ErrorMessages.getMessage(Localizer.getCurrentLanguage(), e);
    }

    /** The actions logged to the connection, in order. */
    public List<ClientAction> actions() {
        List<ClientAction> actions = new ArrayList<>();
        for (Message m : connection.sent) {
            if (m instanceof ClientAction) actions.add((ClientAction) m);
        }
        return actions;
    }

    /** The one action logged, checked against the command. */
    public ClientAction loggedAction(ClientActionType command) {
        List<ClientAction> actions = actions();
        assertEquals(1, actions.size());
        assertEquals(command, actions.get(0).command);
        return actions.get(0);
    }
}
