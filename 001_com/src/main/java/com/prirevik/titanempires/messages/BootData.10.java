package com.prirevik.titanempires.messages;

import com.prirevik.grunt.Message;
import com.prirevik.stream.BackpatchOutputStream;
import com.prirevik.stream.DataStreams;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bootstrap client state.
 */
public class BootData extends Message
{
    /**
     * The current server timestamp
     */
    public Long serverTime = 0L;

    /**
     * Information about this user.
     */
    public UserInfo profile = new UserInfo();

    /**
     * Information about this user that is not visible to other players.
     */
    public PrivateUserInfo economy = new PrivateUserInfo();

    /**
     * Other information about this user.
     */
    public GameState inventory = new GameState();

    /**
     * Kingdom information.
     */
    public KingdomInfo buildings = new KingdomInfo();

    /**
     * true if this user just unlocked a booster; false otherwise.
     */
    public Boolean tutorialDone = false;

    /**
     * true if a client update is available; false otherwise
     */
    public Boolean flagged = false;

    /**
     * Boosters and their states.
     */
    public Map<String,SeasonStatus> boosters = new HashMap<>(0);

    /**
     * List of the user's cities.
     */
    public List<CityData> records = new ArrayList<CityData>(0);

    /**
     * Number of the current season.
     */
    public Integer count = 0;

    /**
     * Time at which the current season resets.
     */
    public Long lastSyncTime = 0L;

    /**
     * Time at which the league resets.
     */
    public Long endTime = 0L;

    /**
     * Top Diamond Kingdom division.
     */
    public Long lastSeen = 0L;

    /**
     * Login event.
     */
    public String name = "";

    /**
     * Titan dust costs.
     */
    public Map<String,Integer> counters = new HashMap<>(0);

    /**
     * Results of the last attack.
     */
    public CombatResults achievements2 = new CombatResults();

    /**
     * Events.
     */
    public EventList events = new EventList();

    /**
     * Stat data.
     */
    public Map<String,String> properties = new HashMap<>(0);

    /**
     * String constants.
     */
    public Map<GameConstant,String> labels = new EnumMap<GameConstant,String>(GameConstant.class);

    /**
     * Sales.
     */
    public DiamondSales missions = new DiamondSales();

    /**
     * Integer constants.
     */
    public Map<GameConstant,Integer> amounts = new EnumMap<GameConstant,Integer>(GameConstant.class);

    /**
     * Float constants.
     */
    public Map<GameConstant,Float> resourceRates = new EnumMap<GameConstant,Float>(GameConstant.class);

    /**
     * Season rewards that the user hasn't claimed.
     */
    public List<SeasonPosition> entries = new ArrayList<SeasonPosition>(0);

    /**
     * Seeds for session sync.
     */
    public Map<RewardType,Long> cooldowns = new EnumMap<RewardType,Long>(RewardType.class);

    /**
     * Data for rigged treasure rewards
     */
    public RiggedTreasureRewards messages = new RiggedTreasureRewards();

    /**
     * Battle logs.
     */
    public BattleLogs alliance = new BattleLogs();

    /**
     * Current war state.
     */
    public WarState achievements = new WarState();

    /**
     * Writes every field in a fixed order, each one preceded by the int 42. The sequence of writes
     * is the format: moving, adding or dropping one shifts every later field for anything reading
     * this stream. A null field, or a null map value, throws a NullPointerException when it is
     * unboxed, after the earlier fields are already written.
     */
    @Override
    public void writeLegacyBody(final BackpatchOutputStream _o) throws IOException
    {
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.serverTime.longValue());
        DataStreams.writeInt(_o, 42);
        this.profile.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.economy.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.inventory.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.buildings.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // placeholder value, always zero
        DataStreams.writeLong(_o, Long.valueOf(0L).longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeBoolean(_o, this.tutorialDone.booleanValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeBoolean(_o, this.flagged.booleanValue());
        DataStreams.writeInt(_o, 42);
        // placeholder, always written empty
        new TimedEvents().writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Maps are written as a count followed by that many key/value pairs, so an empty map
        // writes only 0. HashMap order is unspecified, so these pairs can come out in any order.
        // Booster states go out as SeasonStatus ordinals, so reordering that enum's constants
        // changes what is sent.
        DataStreams.writeInt(_o, this.boosters.size());
        for (final Map.Entry<String,SeasonStatus> _e : this.boosters.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeInt(_o, _e.getValue().ordinal());
        }
        DataStreams.writeInt(_o, 42);
        // Cities are written as a count, then each body in list order.
        DataStreams.writeInt(_o, this.records.size());
        for (final CityData _b : this.records) {
            _b.writeLegacyBody(_o);
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.count.intValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.lastSyncTime.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.endTime.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeLong(_o, this.lastSeen.longValue());
        DataStreams.writeInt(_o, 42);
        DataStreams.writeString(_o, this.name);
        DataStreams.writeInt(_o, 42);
        // The string keys and int values follow the same count-then-pairs layout as boosters.
        DataStreams.writeInt(_o, this.counters.size());
        for (final Map.Entry<String,Integer> _e : this.counters.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeInt(_o, _e.getValue().intValue());
        }
        DataStreams.writeInt(_o, 42);
        this.achievements2.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.events.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Both keys and values here are strings.
        DataStreams.writeInt(_o, this.properties.size());
        for (final Map.Entry<String,String> _e : this.properties.entrySet())
        {
            DataStreams.writeString(_o, _e.getKey());
            DataStreams.writeString(_o, _e.getValue());
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.labels.size());
        // EnumMap iterates in ordinal order, so these pairs always come out sorted by key. Keys
        // are written as ordinals, which makes GameConstant's declaration order part of the
        // format.
        for (final Map.Entry<GameConstant,String> _e : this.labels.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeString(_o, _e.getValue());
        }
        DataStreams.writeInt(_o, 42);
        this.missions.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // placeholder, always written empty
        new TitanSale().writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        // Uses the same ordinal keys and ordering as labels, with int values.
        DataStreams.writeInt(_o, this.amounts.size());
        for (final Map.Entry<GameConstant,Integer> _e : this.amounts.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeInt(_o, _e.getValue().intValue());
        }
        DataStreams.writeInt(_o, 42);
        // Uses the same ordinal keys and ordering as labels, with float values.
        DataStreams.writeInt(_o, this.resourceRates.size());
        for (final Map.Entry<GameConstant,Float> _e : this.resourceRates.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeFloat(_o, _e.getValue().floatValue());
        }
        DataStreams.writeInt(_o, 42);
        // Unclaimed season rewards are written as a count, then each body in list order.
        DataStreams.writeInt(_o, this.entries.size());
        for (final SeasonPosition _entry : this.entries) {
            _entry.writeLegacyBody(_o);
        }
        DataStreams.writeInt(_o, 42);
        DataStreams.writeInt(_o, this.cooldowns.size());
        // RewardType ordinals are written as keys in ordinal order, each with a long value.
        // Reordering RewardType constants changes the output.
        for (final Map.Entry<RewardType,Long> _e : this.cooldowns.entrySet())
        {
            DataStreams.writeInt(_o, _e.getKey().ordinal());
            DataStreams.writeLong(_o, _e.getValue().longValue());
        }
        DataStreams.writeInt(_o, 42);
        this.messages.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.alliance.writeLegacyBody(_o);
        DataStreams.writeInt(_o, 42);
        this.achievements.writeLegacyBody(_o);
    }

    /**
     * Labels here do not match the field names: profile prints as userInfo, records as cities,
     * count as season, cooldowns as sessionSyncSeeds, and so on. Search logs by these labels. The
     * placeholder slots in the stream and the 42 markers are not shown.
     */
    @Override
    public String toString()
    {
        final StringBuilder strMsg = new StringBuilder();

        strMsg.append("BootData [");

        strMsg.append("serverTime=");
        strMsg.append(this.serverTime);


        strMsg.append(", userInfo=");
        strMsg.append(this.profile);


        strMsg.append(", privateUserInfo=");
        strMsg.append(this.economy);


        strMsg.append(", userExtra=");
        strMsg.append(this.inventory);


        strMsg.append(", kingdomInfo=");
        strMsg.append(this.buildings);


        strMsg.append(", justUnlockedBooster=");
        strMsg.append(this.tutorialDone);


        strMsg.append(", updateAvailable=");
        strMsg.append(this.flagged);


        strMsg.append(", boosters=");
        strMsg.append(this.boosters);


        strMsg.append(", cities=");
        strMsg.append(this.records);


        strMsg.append(", season=");
        strMsg.append(this.count);


        strMsg.append(", seasonResetTime=");
        strMsg.append(this.lastSyncTime);


        strMsg.append(", leagueResetTime=");
        strMsg.append(this.endTime);


        strMsg.append(", topDiamondKingdomDivision=");
        strMsg.append(this.lastSeen);


        strMsg.append(", loginEvent=");
        strMsg.append(this.name);


        strMsg.append(", titanDustCosts=");
        strMsg.append(this.counters);


        strMsg.append(", lastAttackResults=");
        strMsg.append(this.achievements2);


        strMsg.append(", events=");
        strMsg.append(this.events);


        strMsg.append(", statData=");
        strMsg.append(this.properties);


        strMsg.append(", constants=");
        strMsg.append(this.labels);


        strMsg.append(", sales=");
        strMsg.append(this.missions);


        strMsg.append(", intConstants=");
        strMsg.append(this.amounts);


        strMsg.append(", floatConstants=");
        strMsg.append(this.resourceRates);


        strMsg.append(", unclaimedSeasonRewards=");
        strMsg.append(this.entries);


        strMsg.append(", sessionSyncSeeds=");
        strMsg.append(this.cooldowns);


        strMsg.append(", riggedTreasureRewards=");
        strMsg.append(this.messages);


        strMsg.append(", battleLogs=");
        strMsg.append(this.alliance);


        strMsg.append(", warState=");
        strMsg.append(this.achievements);


        strMsg.append("]");

        return strMsg.toString();
    }
}
