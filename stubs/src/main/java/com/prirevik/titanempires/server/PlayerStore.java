/*
 * Game server stand-in (the game's server is not part of the program): every player's state,
 * kept in memory in the project's own message types, keyed by the device id the client sends in
 * ClientInfo; a new player starts with StartingCity, one builder, gold and stone within its storages, the starting essence of its finished essence storage, the tutorials and the first quests. It changes only through what the clients send, the time that
 * passes and, at the start, what an operator's te.kept file gives (GameServerStandIn.give). Besides the city it
 * keeps the kingdoms and their members and chat, the global chat, friendships, private message threads
 * and the battles fought (KingdomHandlers, SocialHandlers, AttackHandlers) and the campaign levels played
 * (CampaignHandlers).
 */
package com.prirevik.titanempires.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.messages.ClientAction;
import com.prirevik.titanempires.messages.BuilderInfo;
import com.prirevik.titanempires.messages.BasicKingdomInfo;
import com.prirevik.titanempires.messages.BattleEntry;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.City;
import com.prirevik.titanempires.messages.FindMatchResponse;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.Friend;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.KingdomInfo;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.messages.PrivateUserInfo;
import com.prirevik.titanempires.messages.UserInfo;
import com.prirevik.titanempires.messages.ViewBattleResponse;

public class PlayerStore {

    /** One player's kept state. */
    public static class Player {
        public final String deviceId;
        public final UserInfo profile = new UserInfo();
        public final PrivateUserInfo account = new PrivateUserInfo();
        /** The player's kingdom as the client reads it (an empty one while the player has none). */
        public KingdomInfo kingdom = new KingdomInfo();
        /** Resources, builders, titans and the rest that PlayerData keeps in its GameState. */
        public final GameState inventory = new GameState();
        /** The player's city in its saved form (one city, its id the player's). */
        public City city;
        /** The city actions the server accepted (applied or only recorded), in the order they came. */
        public final List<ClientAction> actions = new ArrayList<>();
        /** Server time (ms) of the last message from this player. */
        public long lastSeen;
        /** lastSeen as it was when the current login began (0 on the first). */
        public long previousSeen;
        /** The connection the player is logged in on (null when offline): where pushed messages go. */
        public volatile ServerSession session;
        /** The players this one has blocked in chat. */
        public final Set<Long> blocked = new LinkedHashSet<>();
        /** Whether the player's war panel switch queues the kingdom again after each war (SET_AUTO_QUEUE_WAR). */
        public boolean autoQueueWar;
        /** Kingdoms paid for (CREATE_EMPIRE) and not yet created. */
        public int kingdomsPaid;
        /** New accounts paid for (BUY_NEW_ACCOUNT) and not yet started (ChooseAccount). */
        public int accountsPaid;
        /** The device the player last logged in from. */
        public String device;
        /** The player's achievements as the client last reported them (UpdateAchievement). */
        public final Map<com.prirevik.titanempires.messages.AchievementType, com.prirevik.titanempires.messages.Achievement> achievements =
            new java.util.EnumMap<>(com.prirevik.titanempires.messages.AchievementType.class);
        /** Server time (ms) until which no match offers this player's city. */
        public long shieldUntil;
        /** Battles this player fought, as attacker or defender, newest last. */
        public final List<BattleEntry> battles = new ArrayList<>();
        /** The result of each campaign level played, by the level's name, as the client keeps it (CampaignHandlers). */
        public final Map<String, com.prirevik.titanempires.messages.LevelStatus> levelStatuses = new LinkedHashMap<>();
        /** The player's random generators, as seeded at login (TreasureHandlers). */
        public final Map<com.prirevik.titanempires.messages.RewardType, java.util.Random> randoms =
            new java.util.EnumMap<>(com.prirevik.titanempires.messages.RewardType.class);
        /** The day of the last daily gift reset and the gifts opened since (GiftLogic, GiftHandlers). */
        public long lastGiftTime;
        public int giftIndex;
        /** Campaign levels handed out (GetLevelResponse) and not yet reported, by level id. */
        public final Map<Long, com.prirevik.titanempires.messages.GetLevelResponse> levels = new LinkedHashMap<>();
        /** Arenas entered (GetArenaResponse) and not yet reported (ArenaAttack), by the opponent's id (ArenaHandlers). */
        public final Map<Long, com.prirevik.titanempires.messages.GetArenaResponse> arenas = new LinkedHashMap<>();

        Player(String deviceId, long id, long now) {
            this.deviceId = deviceId;
            profile.basicInfo.userID = id;
            profile.basicInfo.userLastActive = now;
            profile.creationTime = now;
            city = StartingCity.create(id, now);
            // What the game names for a start: the builder BuilderUtils prices at 0 diamonds (the
            // first one). No constant or table names starting gold or stone, so the new player holds
            // as much as the level-1 town centre's capacity (citycenter.tab CAPACITY, of titanite) of
            // each, within what its level-1 gold and stone storages hold and enough for the first
            // buildings; diamonds only come from rewards and purchases.
            inventory.quests.add(new BuilderInfo());
            int start = BuildingStats.getProductionRate(BuildingType.TOWN_CENTER, 1);
            inventory.gold = (long) start;
            inventory.badges = start;
            // and what its finished starting buildings give, as BuildingRules grants a storage's
            // completion: the starting essence (the rail intro's first "finish now").
            inventory.cap = GameConstants.getIntValue(GameConstant.STARTING_STORAGE_ESSENCE);
            StartingCity.tutorials(inventory);
            StartingCity.quests(this);
        }
    }

    /** A kingdom: its info as the clients read it, its members with their roles and its chat. */
    public static class Kingdom {
        public final KingdomInfo info = new KingdomInfo();
        public final Map<Long, MemberRole> members = new LinkedHashMap<>();
        public final List<ChatMessage> chat = new ArrayList<>();
        /** When the kingdom queued for war (0 when it is not queued). */
        public long queuedAt;
        /** The kingdom's war under way or last fought (0 for none). */
        public long warId;
        /** When each member last asked for a war. */
        public final Map<Long, Long> warRequests = new LinkedHashMap<>();
    }

    /** A war between two kingdoms: its info as the clients read it, the conquest of each player, its battles. */
    public static class War {
        public final com.prirevik.titanempires.messages.WarInfo info = new com.prirevik.titanempires.messages.WarInfo();
        public final Map<Long, Integer> conquest = new LinkedHashMap<>();
        public final List<BattleEntry> battles = new ArrayList<>();
        public boolean ended;
    }

    /** A private conversation between two players. */
    public static class Conversation {
        public final long id;
        public final long userA;
        public final long userB;
        public final List<PersonalMessage> messages = new ArrayList<>();

        public Conversation(long id, long userA, long userB) {
            this.id = id;
            this.userA = userA;
            this.userB = userB;
        }

        public long other(long user) {
            return user == userA ? userB : userA;
        }
    }

    /** An attack started (StartAttack) and not yet reported (Attack): who attacks whom, on what snapshot. */
    public static class Match {
        public final long attacker;
        public final long defender;
        public final FindMatchResponse start;

        public Match(long attacker, long defender, FindMatchResponse start) {
            this.attacker = attacker;
            this.defender = defender;
            this.start = start;
        }
    }

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Long, Player> byId = new LinkedHashMap<>();
    private long nextId = 1;
    public final Map<Long, Kingdom> kingdoms = new LinkedHashMap<>();
    /** Friendships by their id: userId1 asked, userId2 answers (PENDING_2) until APPROVED. */
    public final Map<Long, Friend> friendships = new LinkedHashMap<>();
    public final Map<Long, Conversation> threads = new LinkedHashMap<>();
    public final List<ChatMessage> globalChat = new ArrayList<>();
    /** Every battle by its id, and what its replay shows. */
    public final Map<Long, BattleEntry> battles = new LinkedHashMap<>();
    public final Map<Long, ViewBattleResponse> replays = new LinkedHashMap<>();
    public final Map<Long, War> wars = new LinkedHashMap<>();
    /** The events and promotions scheduled (none unless an operator adds them); every client gets them at login. */
    public final List<com.prirevik.titanempires.messages.Event> events = new ArrayList<>();
    /** Attacks under way by their battle id. */
    public final Map<Long, Match> matches = new LinkedHashMap<>();
    private long nextKey = 1;

    /** A new id for a kingdom, friendship, thread, chat message or battle. */
    public synchronized long nextKey() {
        return nextKey++;
    }

    public synchronized Player byId(long userId) {
        return byId.get(userId);
    }

    public synchronized List<Player> all() {
        return new ArrayList<>(byId.values());
    }

    /** The kingdom's basic info (id, name, flag) under every name its carriers read it by; empty for no kingdom. */
    public synchronized BasicKingdomInfo basicKingdom(long kingdomId) {
        BasicKingdomInfo basic = new BasicKingdomInfo();
        Kingdom kingdom = kingdoms.get(kingdomId);
        if (kingdom != null) {
            BasicKingdomInfo kept = kingdom.info.basicInfo;
            basic.kingdomID = basic.id = basic.kingdomId = kept.kingdomID;
            basic.name = basic.kingdomName = kept.name;
            basic.flag = basic.flags = basic.details = basic.kingdomFlagsMap = kept.flag;
        }
        return basic;
    }

    /** The player of this device (the account last made or chosen on it), created on its first login; the login time is recorded. */
    public synchronized Player login(String deviceId, long now) {
        Player player = players.get(deviceId);
        if (player == null) {
            player = newAccount(deviceId, now);
        }
        player.device = deviceId;
        player.previousSeen = player.lastSeen;
        player.profile.lastLoginTime = now;
        player.profile.basicInfo.userLastActive = now;
        player.lastSeen = now;
        return player;
    }

    /** A new player made on this device, which the device logs in as from now on. */
    public synchronized Player newAccount(String deviceId, long now) {
        Player player = new Player(deviceId, nextId++, now);
        players.put(deviceId, player);
        byId.put(player.profile.basicInfo.userID, player);
        player.lastSeen = 0;
        return player;
    }

    /** The account the device logs in as from now on. */
    public synchronized void choose(String deviceId, Player account) {
        players.put(deviceId, account);
    }

    public synchronized Player get(String deviceId) {
        return players.get(deviceId);
    }
}
