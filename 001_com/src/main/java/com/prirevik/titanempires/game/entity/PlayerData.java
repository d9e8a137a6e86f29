/*
 * Holds one player's state. A GameState record backs most of the values, and in-memory collections
 * hold heroes, armies, builders, tutorial states, stats and seeded random generators. Setters
 * write the value and, only while notifyEnabled is true, post an EventFactory event to EventBus
 * naming the changed ProfileField or kind. Writes made while it is false post nothing. Several
 * getters reach the running GameApplication through Gdx.app for worlds, tiles, settings and device
 * config, so those need the application to be up. Many accessors read GameState fields whose names
 * differ from the accessor, so go by the field each one touches.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.LevelStatus;
import com.prirevik.titanempires.messages.BonusType;
import com.prirevik.titanempires.messages.GameState;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ReviewResponse;
import com.prirevik.titanempires.messages.RewardType;
import com.prirevik.titanempires.messages.TreasureRewardType;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.game.EventWindows;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.logic.BattleEventListener;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.game.logic.ShardHeroMap;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.Language;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** This class represents the state of a player and the kingdom they are part of. */
public class PlayerData implements Player {
    /** The player's ID. */
    private long playerId;

    /**
     * Never null: setProfileData ignores a null argument once a record is held, and this
     * initializer supplies one before any setter runs.
     */
    private GameState profileData = new GameState();

    /** The player's diamond amount. */
    private int diamonds;

    private String name;
    /**
     * Gates every EventBus post in this class; false by default, so values loaded before
     * setNotifyEnabled(true) is called stay silent.
     */
    private boolean notifyEnabled;

    /** The ID of the kingdom the player is a part of. */
    private long kingdomId;

    /** The player's role in the kingdom. */
    private MemberRole playerRole;

    private String iconName;
    /**
     * Compared in isVip only after ServerTime.toLocalTime, so it is held in the server's clock
     * rather than the device's.
     */
    private long vipEndTime;

    /** The player's level. */
    private int rankLevel;

    @Override
    public Building getCity(long id) {
        // Linear search through the hero array via findCity; null when no hero has this id.
        return findCity(id);
    }

    @Override
    public UnitStatProvider getNotifierView() {
        return getNotifier();
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setProfileData(GameState data) {
        // Replaces the record only when the argument is non-null, or when no record is held yet.
        // Example: with a record held, setProfileData(null) changes nothing; with none held, null
        // installs a fresh GameState.
        if (profileData == null || data != null) {
            profileData = data;
            if (profileData == null) {
                profileData = new GameState();
            }
        }
    }

    public GameState getProfileData() {
        return profileData;
    }

    @Override
    public int getDiamonds() {
        return diamonds;
    }

    @Override
    public void setDiamonds(int diamonds, String... extraParams) {
        this.diamonds = diamonds;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.DIAMONDS));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.NAME));
        }
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
        // Keeps the notifier's posting in step with this object's, so both stay silent or both
        // post together; notifier is built in its field initializer, so this may be called right
        // after construction.
        notifier.setNotifying(notifyEnabled);
    }

    @Override
    public long getPlayerId() {
        return playerId;
    }

    @Override
    public long getKingdomId() {
        return kingdomId;
    }

    public void setKingdomId(long kingdomId) {
        this.kingdomId = kingdomId;
        // boostTime carries a sign as well as a time, and getActiveTime reads that sign. Example:
        // joining with a stored 0 at time 5000 stores -5000, while a stored 7000 becomes +5000.
        if (kingdomId > 0L) {
            // A stored value of 0 is replaced by a negated time, anything else by the current time
            if (profileData.boostTime == 0L) {
                profileData.boostTime = -System.currentTimeMillis();
            } else {
                profileData.boostTime = System.currentTimeMillis();
            }
        } else {
            // Any id of 0 or below counts as no kingdom and marks boostTime with -1.
            profileData.boostTime = -1L;
        }
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.KINGDOM));
        }
    }

    @Override
    public MemberRole getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(MemberRole playerRole) {
        this.playerRole = playerRole;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    @Override
    public boolean isVip() {
        // True while the converted VIP end lies after the device clock, or while the TRIAL_VIP
        // bonus window is active, so a trial grants VIP with no end time set.
        return ServerTime.toLocalTime(getVipEndTime()) > System.currentTimeMillis() || EventWindows.isActive(BonusType.TRIAL_VIP, this);
    }

    public void setStartDate(long time) {
        profileData.createdAt.setTime(time);
    }

    @Override
    public BattleEventListener getGameState() {
        // Casts the libGDX application listener to GameApplication; needs Gdx.app to be set,
        // unlike getTile, which guards against it.
        return ((GameApplication) Gdx.app.getApplicationListener()).getUserSettings();
    }

    @Override
    public long getVipEndTime() {
        return vipEndTime;
    }

    @Override
    public void setVipEndTime(long endTime) {
        this.vipEndTime = endTime;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.VIP));
        }
    }

    public void setLanguage(Language language) {
        if (profileData != null) {
            // Posts only when the code actually changes, so setting the same language again sends
            // no LANGUAGE event.
            if (!language.getCode().equals(profileData.title)) {
                profileData.title = language.getCode();
                if (notifyEnabled) {
                    EventBus.post(EventFactory.createPair(this, ProfileField.LANGUAGE));
                }
            }
        }
    }

    public Language getLanguage() {
        if (profileData.title == null) {
            // A missing code is written back as English, so the record is changed by this read and
            // later reads see the English code.
            profileData.title = Language.ENGLISH.getCode();
        }
        return Language.fromCode(profileData.title);
    }

    @Override
    public int getCityIndex(String zone) {
        if (profileData == null) {
            return -1;
        }
        // Looks the zone up in the abTests map; -1 stands for both a missing record and a missing
        // zone.
        Integer index = profileData.abTests.get(zone);
        return index == null ? -1 : index;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterable<Building> getCityIterable() {
        // Every entry is a HeroUnit, which is a Building. Each call has its own iterators, so loops over the
        // titans may nest (a titan's level-up refreshes the squad power inside the loop over the titans).
        return (Iterable<Building>) (Iterable<?>) new Array.ArrayIterable<>(cities);
    }

    public Array<HeroUnit> getCities() {
        return cities;
    }

    public void addCity(Building city) {
        // Casts to HeroUnit, so any other Building implementation throws ClassCastException here.
        cities.add((HeroUnit) city);
    }

    /** Puts a hero the server sent in place of the one held under its id, or adds it. */
    public void setHero(HeroUnit hero) {
        // Drops the old hero by identity and appends the new one, so a replaced hero moves to the
        // end. Example: [A, B, C] with a new B gives [A, C, B].
        HeroUnit old = findCity(hero.getId());
        if (old != null) {
            cities.removeValue(old, true);
        }
        cities.add(hero);
    }

    @Override
    public void removeCity(Building city) {
        // removeValue with identity true removes only this exact instance, not an equal copy.
        cities.removeValue((HeroUnit) city, true);
    }

    @Override
    public void setObjectCount(UnitKind entity, int amount) {
        profileData.amountsByType.put(entity, amount);
        if (this.notifyEnabled) {
            // Posts a selection event carrying the kind instead of a ProfileField pair, unlike the
            // other setters.
            EventBus.post(EventFactory.createSelection(this, entity));
        }
    }

    @Override
    public int getObjectCount(UnitKind entity) {
        Integer count = profileData.amountsByType.get(entity);
        // A kind with no stored count reads as 1, not 0.
        return count == null ? 1 : count.intValue();
    }

    @Override
    public Iterable<CombatStats> getArmies() {
        return armies;
    }

    public void addArmy(Garrison army) {
        armies.add((CombatStats) army);
    }

    public HeroUnit findCity(long id) {
        // Returns the first hero with this id; the finally block passes the iterator to
        // IteratorHelper.markFinished whether the loop returns early or runs out.
        Iterator<HeroUnit> iterator = cities.iterator();
        try {
            while (iterator.hasNext()) {
                HeroUnit city = iterator.next();
                if (city.getId() == id) {
                    return city;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return null;
    }

    @Override
    public int getRevision() {
        // The revision lives in the record's tier field.
        return profileData.tier;
    }

    @Override
    public void setRevision(int tier) {
        profileData.tier = tier;
    }

    public ArmyData getNotifier() {
        return notifier;
    }

    @Override
    public int getQuestProgress() {
        return profileData.attemptCount;
    }

    @Override
    public void setQuestProgress(int value, boolean updateServer, String... extraParams) {
        profileData.attemptCount = value;
        // Needs both flags: a load that passes updateServer false stays silent even while
        // notifying is on.
        if (notifyEnabled && updateServer) {
            EventBus.post(EventFactory.createPair(this, ProfileField.QUESTS));
        }
    }

    @Override
    public long getLastQuestTime() {
        return profileData.expiresAt.getTime();
    }

    @Override
    public void setLastQuestTime(long lastQuestTime) {
        profileData.expiresAt.setTime(lastQuestTime);
    }

    /**
     * Ordered arrays, initial capacity 16, whose elements are cast on entry by addCity and
     * addArmy.
     */
    private Array<HeroUnit> cities = new Array<>(true, 16);

    private Array<CombatStats> armies = new Array<>(true, 16);

    @Override
    public int getMaxCities() {
        // At least 1 even when the application holds no worlds. Example: 0 worlds gives 1, 3
        // worlds give 3.
        return Math.max(1, ((GameApplication) Gdx.app.getApplicationListener()).getWorlds().size);
    }

    @Override
    public int getRankLevel() {
        return rankLevel;
    }

    public void setRankLevel(int rankLevel) {
        int oldValue = this.rankLevel;
        this.rankLevel = rankLevel;
        // Posts RANK only on a real change; setRankType and setRankPoints post the same RANK field
        // under the same rule.
        if (oldValue != this.rankLevel && notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RANK));
        }
    }

    /** The type of rank the player has. */
    private RankTier rankType = RankTier.RANK;

    @Override
    public RankTier getRankType() {
        return rankType;
    }

    public void setRankType(RankTier rankType) {
        RankTier oldValue = this.rankType;
        this.rankType = rankType;
        if (oldValue != this.rankType && notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RANK));
        }
    }

    @Override
    public int getRankPoints() {
        return profileData.attackBonus;
    }

    public void setRankPoints(int rankPoints) {
        int oldValue = profileData.attackBonus;
        // Rank points are stored in the record's attackBonus.
        profileData.attackBonus = rankPoints;
        if (oldValue != profileData.attackBonus && notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RANK));
        }
    }

    private int sortOrder;

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Held only in memory beside rankType and never posts an event.
     */
    private RankTier secondaryRankType = RankTier.RANK;

    public RankTier getSecondaryRankType() {
        return secondaryRankType;
    }

    public void setSecondaryRankType(RankTier rank) {
        this.secondaryRankType = rank;
    }

    /** The player's builders. */
    private Array<Builder> builders = new Array<>(true, 16);

    /**
     * One act per stage: adding a second act of the same stage replaces the first.
     */
    private Map<TutorialStage, UserTutorialAct> buildingStates = new EnumMap<>(TutorialStage.class);

    /** Counts per unit type. */
    private Map<UnitType, Integer> itemCounts = new EnumMap<>(UnitType.class);

    /** Notifier whose notifying state follows {@link #setNotifyEnabled(boolean)}. */
    private ArmyData notifier = new ArmyData(this);

    /**
     * Kept apart from cities; getHeroes returns this array, not the HeroUnit list.
     */
    private Array<EntityRecord> heroes = new Array<>(true, 16);

    public int getAccumulatedTime() {
        // Reads arenaPoints, not a clock value.
        return profileData.arenaPoints;
    }

    /** Whether the diamonds of this MASTER rank level were granted before (the server's arena master rank rewards). */
    public boolean hasClearedRank(int rankLevel) {
        // Null and false both count as not cleared.
        return Boolean.TRUE.equals(profileData.arenaMasterRankRewards.get(rankLevel));
    }

    public boolean isFlagSet(int flag) {
        Boolean value = profileData.flagsById.get(flag);
        // A flag id with no entry reads as false.
        return value == null ? false : value.booleanValue();
    }

    @Override
    public Iterable<CityWorld> getWorlds() {
        return ((GameApplication) Gdx.app.getApplicationListener()).getWorlds();
    }

    @Override
    public Iterable<Builder> getBuilders() {
        return builders;
    }

    @Override
    public int getBuilderCount() {
        return builders.size;
    }

    @Override
    public void addBuilder(ResourceSource building) {
        // Casts to Builder and posts BUILDERS, so getBuilderCount changes along with the event.
        builders.add((Builder) building);
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.BUILDERS));
        }
    }

    @Override
    public TutorialProgress getBuildingState(TutorialStage type) {
        // Null for a stage never added with addBuildingState.
        return buildingStates.get(type);
    }

    public void addBuildingState(UserTutorialAct state) {
        buildingStates.put(state.getType(), state);
    }

    @Override
    public int getItemCount(UnitType type) {
        Integer count = itemCounts.get(type);
        // With no stored count, a type that ResearchLogic calls a unit research reads as 1, any
        // other type as 0.
        return count == null ? (ResearchLogic.isUnitResearch(type) ? 1 : 0) : count.intValue();
    }

    @Override
    public void setItemCount(UnitType type, int value) {
        itemCounts.put(type, value);
    }

    @Override
    public Map<Long, Integer> getSessionTimes() {
        return profileData.arenaDefense;
    }

    @Override
    public int getSlotCount() {
        return profileData.count;
    }

    @Override
    public void setSlotCount(int value) {
        profileData.count = value;
    }

    @Override
    public int getGold() {
        // Gold is stored as a long and narrowed here with intValue; setGold widens the int back.
        return profileData.gold.intValue();
    }

    @Override
    public void setGold(int gold, String... extraParams) {
        profileData.gold = (long) gold;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    @Override
    public int getStone() {
        return profileData.badges;
    }

    @Override
    public void setStone(int stone, String... extraParams) {
        profileData.badges = stone;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    @Override
    public UnitType getPendingItemType() {
        // A null boostType reads as UnitType.NONE, so callers never receive null.
        return profileData.boostType == null ? UnitType.NONE : profileData.boostType;
    }

    @Override
    public long getPendingItemTime() {
        return profileData.energyRefillTime;
    }

    @Override
    public void setPendingItemCount(int count) {
        profileData.bonusPoints = count;
    }

    @Override
    public void setPendingItemType(UnitType type) {
        profileData.boostType = type;
    }

    @Override
    public int getPendingItemCount() {
        return profileData.bonusPoints;
    }

    @Override
    public void setResearchEndTime(long time) {
        // Shares energyRefillTime with getPendingItemTime, so the research end and the pending
        // item time are one value.
        profileData.energyRefillTime = time;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESEARCH_END_TIME));
        }
    }

    @Override
    public int getEssence() {
        return profileData.cap;
    }

    @Override
    public void setEssence(int essence, String... extraParams) {
        profileData.cap = essence;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    @Override
    public Map<UnitKind, Integer> getObjectCosts() {
        // Returns the record's live map; callers' changes land in the profile directly.
        return profileData.bonusAmounts;
    }

    @Override
    public void clearObjectCosts() {
        profileData.bonusAmounts.clear();
    }

    public int getNotifierStateCount() {
        return getNotifier().getCount();
    }

    @Override
    public ReviewResponse getPendingAction() {
        return profileData.responseState;
    }

    public void setPendingAction(ReviewResponse pendingQuest) {
        profileData.responseState = pendingQuest;
    }

    @Override
    public void setLastBonusTime(long time) {
        profileData.lastFortifyRequestTime = time;
    }

    @Override
    public void setUnlockCount(int value) {
        profileData.fortifyCount = value;
    }

    @Override
    public int getUnlockCount() {
        return profileData.fortifyCount;
    }

    @Override
    public void setLastTimestamp(long timestamp) {
        profileData.fortifyRequestBuildingID = timestamp;
    }

    public boolean hasSeenEvent(long eventId) {
        // Boxes the id to match the Long elements of friendIds.
        return profileData.friendIds.contains(Long.valueOf(eventId));
    }

    @Override
    public boolean hasTag(String tag) {
        return profileData.tags.contains(tag);
    }

    @Override
    public void addTag(String tag) {
        profileData.tags.add(tag);
    }

    @Override
    public Iterable<EntityRecord> getHeroes() {
        return heroes;
    }

    public void addHero(Selectable hero) {
        heroes.add((EntityRecord) hero);
    }

    @Override
    public int getEventCount() {
        return profileData.combo;
    }

    @Override
    public void setEventCount(int value) {
        profileData.combo = value;
    }

    @Override
    public long getTimestamp() {
        return profileData.expGained;
    }

    @Override
    public void setTimestamp(long timestamp) {
        profileData.expGained = timestamp;
    }

    @Override
    public long getActiveTime() {
        // A RULER always gets a value of zero or below. Example: boostTime 4000 reads -4000 for a
        // RULER and 4000 for anyone else; -4000 reads -4000 for both.
        return playerRole == MemberRole.RULER ? -Math.abs(profileData.boostTime) : profileData.boostTime;
    }

    public long getStatusValue() {
        return profileData.arenaPoints2;
    }

    @Override
    public int getTitanite() {
        return profileData.boostCount;
    }

    @Override
    public void setTitanite(int titanite, String... extraParams) {
        profileData.boostCount = titanite;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    private long syncTime;

    public void setSyncTime(long time) {
        syncTime = time;
    }

    @Override
    public long getSyncTime() {
        return syncTime;
    }

    private float cameraZoom;

    public void setCameraZoom(float zoom) {
        cameraZoom = zoom;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    @Override
    public int getSuperiorTreasures() {
        // Adds one while the holiday treasure is open. Example: mailCount 3 reads 4, while
        // setSuperiorTreasures(4) stores 4 as given.
        return isHolidayTreasureActive() ? profileData.mailCount + 1 : profileData.mailCount;
    }

    @Override
    public void setSuperiorTreasures(int treasureCount, String... extraParams) {
        profileData.mailCount = treasureCount;
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.SUPERIOR_TREASURES));
        }
    }

    @Override
    public long getPeriodStart() {
        return profileData.createdBy;
    }

    @Override
    public long getPeriodEnd() {
        return profileData.chatId;
    }

    /**
     * Returned by getLastSeen and written only through setLastSeenTime.
     */
    private long lastSeenTime;

    /** Whether the player turned kingdom invites off in the inbox (sent to the server as INBOX_DISABLE_INVITES). */
    private boolean invitesDisabled;

    public void setInviteSetting(boolean disabled) {
        invitesDisabled = disabled;
    }

    /** Single-player campaign progress: the status of each level played, by level name. */
    private final Map<String, LevelStatus> levelStatuses = new java.util.HashMap<String, LevelStatus>();

    public Map<String, LevelStatus> getLevelStatuses() {
        return levelStatuses;
    }

    /** Battles this player has tried to save for a kingdom member, and when the last try began. */
    private final Set<Long> saveAttempts = new java.util.HashSet<Long>();
    /**
     * Overwritten by each addSaveAttempt, including a repeat for a battle already in the set.
     */
    private long lastSaveTime;

    /** One save try per battle: a battle already tried cannot be tried again. */
    public boolean isBattleSaved(long battleId) {
        // Membership in saveAttempts; the id stays in the set for this object's lifetime.
        return saveAttempts.contains(battleId);
    }

    /** A try the chat does not show as saved (by this player) was lost. */
    public boolean hasLostBattle(long battleId) {
        // The same membership test as isBattleSaved.
        return saveAttempts.contains(battleId);
    }

    public long getLastSaveTime() {
        return lastSaveTime;
    }

    public void addSaveAttempt(long battleId, long time) {
        // Adding an id already present leaves the set as is, but still moves lastSaveTime.
        saveAttempts.add(battleId);
        lastSaveTime = time;
    }

    /** When the player last posted to a chat room. */
    private long lastChatTime;

    public void setLastChatTime(long time) {
        lastChatTime = time;
    }

    @Override
    public long getLastSeen() {
        return lastSeenTime;
    }

    public void setLastSeenTime(long time) {
        lastSeenTime = time;
    }

    @Override
    public BattleState getTile(ZoneType type) {
        // Returns null when no application or listener is running, so it can be called before the
        // game starts.
        return Gdx.app != null && Gdx.app.getApplicationListener() != null
                ? ((GameApplication) Gdx.app.getApplicationListener()).getTile(type)
                : null;
    }

    public BattleState getTileById(long id) {
        // Has no such guard and needs the application to be running.
        return ((GameApplication) Gdx.app.getApplicationListener()).getTileById(id);
    }

    public boolean isHolidayTreasureActive() {
        // Open only while the HOLIDAY_TREASURE window runs and the last claim, lastActionId, is
        // more than one day older than server time. Example: claimed 25 hours ago gives true, 2
        // hours ago gives false.
        return EventWindows.isActive(BonusType.HOLIDAY_TREASURE, this)
                && profileData.lastActionId < ServerTime.currentServerTime() - EventWindows.oneDayMillis;
    }

    public long getHolidayTreasureTime() {
        return profileData.lastActionId;
    }

    public boolean isHidden() {
        return profileData.chestOpened;
    }

    public void setHidden(boolean hidden) {
        profileData.chestOpened = hidden;
    }

    @Override
    public boolean isRetired() {
        return profileData.autoRenew;
    }

    @Override
    public void setRetired(boolean retired) {
        profileData.autoRenew = retired;
    }

    @Override
    public long getLastUpdateTime() {
        return profileData.chestTime;
    }

    @Override
    public int getResource(ResourceType type) {
        // Hero shard types are checked first and read from currencyAmounts; types outside the
        // switch read as 0.
        if (ShardHeroMap.isHeroShardItem(type)) {
            return getBonusResource(type);
        } else {
            switch (type) {
                case GOLD:
                    return getGold();
                case STONE:
                    return getStone();
                case TITANITE:
                    return getTitanite();
                case ESSENCE:
                    return getEssence();
                case DIAMONDS:
                    return getDiamonds();
                case QUESTS:
                    return getQuestProgress();
                case SUPERIOR_TREASURE:
                    return getSuperiorTreasures();
                case TRAINER:
                    return getTrainerCount();
                default:
                    return 0;
            }
        }
    }

    @Override
    public void setResource(ResourceType type, int amount, String... extraParams) {
        // Cap stored amounts
        if (amount > 2000000000) {
            amount = 2000000000;
        }

        // The cap above has already run, so shards and every switch branch store at most
        // 2,000,000,000. Example: 2,100,000,000 is stored as 2,000,000,000; negative amounts pass
        // unchanged.
        if (ShardHeroMap.isHeroShardItem(type)) {
            setBonusResource(type, amount, extraParams);
        } else {
            switch (type) {
                case GOLD:
                    setGold(amount, extraParams);
                    break;
                case STONE:
                    setStone(amount, extraParams);
                    break;
                case TITANITE:
                    setTitanite(amount, extraParams);
                    break;
                case ESSENCE:
                    setEssence(amount, extraParams);
                    break;
                case DIAMONDS:
                    setDiamonds(amount, extraParams);
                    break;
                case QUESTS:
                    setQuestProgress(amount, true, extraParams);
                    break;
                case SUPERIOR_TREASURE:
                    setSuperiorTreasures(amount, extraParams);
                    break;
                case TRAINER:
                    // TRAINER writes the record directly and posts nothing, unlike
                    // incrementTrainer; types outside the switch are not stored.
                    profileData.difficulty = amount;
            }
        }
    }

    @Override
    public Building findCityByKind(UnitKind type) {
        // The loop never breaks, so the last hero of the kind wins. Example: heroes [X1, Y, X2] of
        // kinds X, Y, X return X2; no match returns null.
        HeroUnit city = null;

        Iterator<HeroUnit> iterator = cities.iterator();
        try {

            while (iterator.hasNext()) {
                HeroUnit c = iterator.next();
                if (c.getUnitType() != type) {
                    continue;
                }
                city = c;
            }

        } finally {
            IteratorHelper.markFinished(iterator);
        }

        return city;
    }

    @Override
    public int getStat(PlayerFlag flag) {
        // Unset stats read as 0.
        Integer val = statCounts.get(flag);
        return val == null ? 0 : val.intValue();
    }

    @Override
    public void setStat(PlayerFlag flag, int value) {
        statCounts.put(flag, value);
    }

    /**
     * Held in memory, not in profileData, so replacing the record leaves these stats, the cached
     * assumed quest id among them, in place.
     */
    private Map<PlayerFlag, Integer> statCounts = new EnumMap<>(PlayerFlag.class);

    private int getBonusResource(ResourceType type) {
        // Absent shard types read as 0.
        return profileData.currencyAmounts.containsKey(type) ? profileData.currencyAmounts.get(type) : 0;
    }

    private void setBonusResource(ResourceType type, int value, String... extraParams) {
        profileData.currencyAmounts.put(type, value);
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    @Override
    public void handleEvent(UnitKind type, Rarity rarity, int level, String name) {}

    private Map<RewardType, Random> randomGenerators = new EnumMap<>(RewardType.class);

    public void seedRandom(RewardType type, long value) {
        // Reseeds an existing Random in place, so a reference obtained earlier from getRandom sees
        // the new sequence. getRandom returns null for a type never seeded.
        Random random = randomGenerators.get(type);
        if (random == null) {
            randomGenerators.put(type, new Random(value));
        } else {
            random.setSeed(value);
        }
    }

    public Random getRandom(RewardType type) {
        return randomGenerators.get(type);
    }

    public Map<RewardType, Random> getRandoms() {
        return randomGenerators;
    }

    public void setRandoms(Map<RewardType, Random> random) {
        // Replaces the whole map; later seedRandom calls add to the new map.
        randomGenerators = random;
    }

    @Override
    public long getSpecialTime() {
        return profileData.achievementTime;
    }

    @Override
    public void setSpecialTime(long value) {
        profileData.achievementTime = value;
    }

    @Override
    public TreasureRewardType getFirstBattle() {
        // Element 0 is the newest entry, since addBattle inserts at the front; null when the list
        // is empty.
        return profileData.achievements2.size() > 0 ? profileData.achievements2.get(0) : null;
    }

    @Override
    public List<TreasureRewardType> getBattles() {
        return profileData.achievements2;
    }

    @Override
    public void addBattle(TreasureRewardType battleId) {
        // Newest first and at most two kept. Example: [A, B] plus C gives [C, A].
        profileData.achievements2.add(0, battleId);
        if (profileData.achievements2.size() > 2) {
            profileData.achievements2.remove(profileData.achievements2.size() - 1);
        }
    }

    @Override
    public void onVisit(int cityWidth) {}

    @Override
    public boolean hasFlag(PlayerFlag flag) {
        // Tests key presence only, so a map supplied through setFlagMap with a false value still
        // counts as set; setFlag(false) removes the key.
        return profileData.flagsByName.containsKey(flag.name());
    }

    @Override
    public void setFlag(PlayerFlag flag, boolean enabled) {
        if (enabled) {
            profileData.flagsByName.put(flag.name(), enabled);
        } else {
            profileData.flagsByName.remove(flag.name());
        }
    }

    @Override
    public Map<ResourceType, Integer> getResourceTotals() {
        return profileData.capacityByType;
    }

    public int getResourceTotal(ResourceType type) {
        Integer total = profileData.capacityByType.get(type);
        return total == null ? 0 : total.intValue();
    }

    public void addLogEntry(String entry) {
        // Keyed by the current server time, so a second entry in the same millisecond replaces the
        // first.
        profileData.namesById.put(ServerTime.currentServerTime(), RewardGranter.getSimpleName(entry));
    }

    @Override
    public boolean hasLogEntry(String entry) {
        // Normalizes the name through RewardGranter before a linear scan of every logged name.
        entry = RewardGranter.getSimpleName(entry);
        boolean found = false;
        for (Map.Entry<Long, String> e : profileData.namesById.entrySet()) {
            if (e.getValue().equals(entry)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public int getLogCount() {
        return profileData.namesById.size();
    }

    @Override
    public long getCreationTime() {
        // The account's creation time, as ProtoConverter stores it from the user info.
        return syncTime;
    }

    public int getMaxAssumedQuest() {
        // Computed once through QuestHelper and cached in statCounts, so later changes to that
        // limit are not picked up.
        Integer max = statCounts.get(PlayerFlag.MAX_ASSUMED_COMPLETE_QUEST_ID);
        if (max == null) {
            max = QuestHelper.bonusSlotLimit(this);
            setStat(PlayerFlag.MAX_ASSUMED_COMPLETE_QUEST_ID, max.intValue());
        }

        return max.intValue();
    }

    @Override
    public int getQuestState(int questId) {
        Integer state = profileData.chestCounts.get(questId);
        // An unstored quest counts as done (1) when its id is at most the assumed maximum.
        // Example: with a maximum of 20, quest 15 reads 1 and quest 25 reads 0.
        return state != null ? state.intValue() : (questId <= getMaxAssumedQuest() ? 1 : 0);
    }

    @Override
    public void setQuestState(int questId, int value) {
        // A value of 0 or below removes the entry, so reads fall back to the assumed default.
        // Example: setting quest 15 to 0 with a maximum of 20 still reads 1.
        if (value <= 0) {
            profileData.chestCounts.remove(questId);
        } else {
            profileData.chestCounts.put(questId, value);
        }
    }

    @Override
    public long getItemTime(int itemId) {
        Long time = profileData.costs.get(itemId);
        return time == null ? 0L : time.longValue();
    }

    @Override
    public void setItemTime(int itemId, long value) {
        // Zero removes the entry; the read's default is also 0, so the result is the same.
        if (value == 0L) {
            profileData.costs.remove(itemId);
        } else {
            profileData.costs.put(itemId, value);
        }
    }

    @Override
    public Iterable<Integer> getTrackedIds() {
        return profileData.activeQuests.keySet();
    }

    @Override
    public void trackId(int id) {
        // Stamps the current server time; tracking an id again resets its time.
        profileData.activeQuests.put(id, ServerTime.currentServerTime());
    }

    @Override
    public void untrackId(int id) {
        profileData.activeQuests.remove(id);
    }

    @Override
    public long getTrackedTime(int id) {
        Long time = profileData.activeQuests.get(id);
        return time == null ? 0L : time.longValue();
    }

    @Override
    public int getCounter(String key) {
        Integer count = profileData.counterByName.get(key);
        return count == null ? 0 : count.intValue();
    }

    @Override
    public void incrementCounter(String key) {
        addToCounter(key, 1);
    }

    public void addToCounter(String key, int value) {
        Integer currentAmount = profileData.counterByName.get(key);
        // Only a key already present is changed, so incrementCounter on a new key does nothing
        // until setCounter or syncCounter creates it.
        if (currentAmount != null) {
            int modified = currentAmount.intValue() + value;
            profileData.counterByName.put(key, modified);
        }
    }

    @Override
    public void setCounter(String key, int value) {
        profileData.counterByName.put(key, value);
    }

    @Override
    public void syncCounter(String key) {
        // Writes an absent key as 0, which makes it present for later addToCounter calls.
        profileData.counterByName.put(key, getCounter(key));
    }

    @Override
    public void removeCounter(String key) {
        profileData.counterByName.remove(key);
    }

    @Override
    public void updateCounterIfPresent(String key, int amount) {
        // Never creates a key; absent keys stay absent.
        if (profileData.counterByName.containsKey(key)) {
            profileData.counterByName.put(key, amount);
        }
    }

    public long getLastPurchaseTime() {
        return profileData.bestScore;
    }

    public void setLastPurchaseTime(long time) {
        profileData.bestScore = time;
    }

    public void setFlagMap(Map<String, Boolean> flagMap) {
        // Swaps the map reference, so hasFlag and setFlag work on the supplied map from then on.
        profileData.flagsByName = flagMap;
    }

    @Override
    public Platform getServerConfig() {
        return ((GameApplication) Gdx.app.getApplicationListener()).getDeviceInfo().getConfig();
    }

    public long getLastSessionTime() {
        return profileData.bestTime;
    }

    public void setLastSessionTime(long lastSessionTime) {
        profileData.bestTime = lastSessionTime;
    }

    @Override
    public int getTrainerCount() {
        return profileData.difficulty.intValue();
    }

    @Override
    public void incrementTrainer() {
        // Reads the boxed difficulty, adds one and posts RESOURCE.
        profileData.difficulty = Integer.valueOf(profileData.difficulty.intValue() + 1);
        if (notifyEnabled) {
            EventBus.post(EventFactory.createPair(this, ProfileField.RESOURCE));
        }
    }

    @Override
    public long getLastCollectTime() {
        return profileData.bankedGold;
    }

    @Override
    public void setLastCollectTime(long time) {
        profileData.bankedGold = time;
    }

    @Override
    public long getLastTickTime() {
        return profileData.bankedGems;
    }

    public void setLastTickTime(long time) {
        profileData.bankedGems = time;
    }

    @Override
    public long getLastFreeTime() {
        return profileData.bankedTime;
    }

    @Override
    public void setLastFreeTime(long time) {
        profileData.bankedTime = time;
    }

    @Override
    public float getSpeed() {
        return profileData.armyMMR;
    }

    @Override
    public void setSpeed(float value) {
        profileData.armyMMR = value;
    }

    @Override
    public long getTimer(LimitedEventType timer) {
        // Unset timers read 0, and setTimer removes an entry set to 0, so no stored timer holds 0.
        Long value = profileData.totalsByCode.get(timer);
        return value == null ? 0L : value.longValue();
    }

    @Override
    public void setTimer(LimitedEventType timer, long value) {
        if (value == 0L) {
            profileData.totalsByCode.remove(timer);
        } else {
            profileData.totalsByCode.put(timer, value);
        }
    }

    @Override
    public Map<Long, String> getLogs() {
        return profileData.namesById;
    }

    @Override
    public Iterable<ResourceType> getResourceKeys() {
        return profileData.bonusByType.keySet();
    }

    @Override
    public void setRewardCount(ResourceType type, int value) {
        // Zero or below removes the type, so getResourceKeys lists only types with a positive
        // count.
        if (value <= 0) {
            profileData.bonusByType.remove(type);
        } else {
            profileData.bonusByType.put(type, value);
        }
    }

    @Override
    public int getRewardCount(ResourceType type) {
        Integer getStat = profileData.bonusByType.get(type);
        return getStat == null ? 0 : getStat.intValue();
    }

    @Override
    public Iterable<ResourceType> getNonZeroBuilt() {
        // Builds a new list each call from capsByBonus, keeping hero shard types whose count is
        // above 0, in the key set's order.
        List<ResourceType> nonZeroBuilt = new ArrayList<>();
        Set<ResourceType> shards = profileData.capsByBonus.keySet();
        for (ResourceType shardType : shards) {
            if (ShardHeroMap.isHeroShard(shardType)) {
                if (profileData.capsByBonus.get(shardType).intValue() > 0) {
                    nonZeroBuilt.add(shardType);
                }
            }
        }
        return nonZeroBuilt;
    }
    /** Day of the last daily gift reset and the gifts opened since then (GiftLogic). */
    private long lastGiftTime;
    /**
     * Held in memory only, like lastGiftTime and keepLevel, so it is not part of the GameState
     * record.
     */
    private int giftIndex;

    @Override
    public long getLastGiftTime() {
        return lastGiftTime;
    }

    @Override
    public void setLastGiftTime(long time) {
        lastGiftTime = time;
    }

    @Override
    public int getGiftIndex() {
        return giftIndex;
    }

    @Override
    public void setGiftIndex(int index) {
        giftIndex = index;
    }

    @Override
    public long getLastKeepTime() {
        return profileData.lastUpgrade;
    }

    @Override
    public void setLastKeepTime(long time) {
        profileData.lastUpgrade = time;
    }

    /** Highest keep level a keep boost has applied (KeepBoostManager). */
    private int keepLevel;

    @Override
    public int getKeepLevel() {
        return keepLevel;
    }

    @Override
    public void setKeepLevel(int level) {
        keepLevel = level;
    }

    @Override
    public long getBoostEndTime() {
        return profileData.boostEnd;
    }

    private int squadPower;

    @Override
    public void setSquadPower(int power) {
        // Stored in memory only; no getter reads it back.
        squadPower = power;
    }

    public void setQuestsViewedTime(long time) {
        profileData.questsViewedTime = time;
    }

    /** Unclaimed kingdom diamonds, collected at the empire castle until the league ends. */
    @Override
    public int getLeagueDiamonds() {
        return profileData.kingdomDiamonds;
    }

    @Override
    public long getLeagueDiamondsExpiry() {
        return profileData.leagueEndTime;
    }

    /** The VIP level sets how much build time can be finished for free (BuildingTiming). */
    @Override
    public int getFreeTimeLevel() {
        // Read straight from the record's vipLevel, with no check of isVip.
        return profileData.vipLevel;
    }
}
