/*
 * Game server stand-in (PLAN.md §5; the game's server is not part of the program): every player's state,
 * kept in memory in the project's own message types, keyed by the device id the client sends in
 * ClientInfo; a new player starts with StartingCity, one builder and the town centre's worth of gold
 * and stone. It changes only through what the clients send and the time that passes.
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.messages.Action2;
import com.prirevik.titanempires.messages.BuilderInfo;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.messages.UserInfo;

public class PlayerStore {

    /** One player's kept state. */
    public static class Player {
        public final String deviceId;
        public final UserInfo profile = new UserInfo();
        public final PrivateUserInfo account = new PrivateUserInfo();
        public final KingdomInfo kingdom = new KingdomInfo();
        /** Resources, builders, titans and the rest that PlayerData keeps in its GameState. */
        public final GameState inventory = new GameState();
        /** The player's city in its saved form (one city, its id the player's). */
        public City city;
        /** The city actions the server accepted (applied or only recorded), in the order they came. */
        public final List<Action2> actions = new ArrayList<>();
        /** Server time (ms) of the last message from this player. */
        public long lastSeen;
        /** lastSeen as it was when the current login began (0 on the first). */
        public long previousSeen;

        Player(String deviceId, long id, long now) {
            this.deviceId = deviceId;
            profile.basicInfo.userID = id;
            profile.basicInfo.userLastActive = now;
            profile.creationTime = now;
            city = StartingCity.create(id, now);
            // What the game names for a start: the builder BuilderUtils prices at 0 diamonds (the
            // first one). No constant or table names starting gold or stone, so the new player holds
            // what the level-1 town centre holds (citycenter.tab CAPACITY), enough for the first
            // buildings; diamonds only come from rewards and purchases.
            inventory.quests.add(new BuilderInfo());
            int start = BuildingStats.getProductionRate(BuildingType.TOWN_CENTER, 1);
            inventory.gold = (long) start;
            inventory.badges = start;
        }
    }

    private final Map<String, Player> players = new LinkedHashMap<>();
    private long nextId = 1;

    /** The player of this device, created on its first login; the login time is recorded. */
    public synchronized Player login(String deviceId, long now) {
        Player player = players.get(deviceId);
        if (player == null) {
            player = new Player(deviceId, nextId++, now);
            players.put(deviceId, player);
            player.lastSeen = 0;
        }
        player.previousSeen = player.lastSeen;
        player.profile.lastLoginTime = now;
        player.profile.basicInfo.userLastActive = now;
        player.lastSeen = now;
        return player;
    }

    public synchronized Player get(String deviceId) {
        return players.get(deviceId);
    }
}
