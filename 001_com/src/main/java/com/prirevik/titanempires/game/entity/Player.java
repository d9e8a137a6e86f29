/*
 * Declares the account-level view of a player. This includes currencies and resources, cities
 * typed as Building, builders, armies, heroes, quests, counters, timers, flags, logs and tracked
 * ids. Most state is exposed as getter and setter pairs keyed by an enum, an int id or a String
 * key. The currency setters, setResource and setQuestProgress take a trailing String varargs, so
 * callers may pass extra parameters or none.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.logic.BattleEventListener;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.messages.MemberRole;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.messages.RankTier;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ReviewResponse;
import com.prirevik.titanempires.messages.TreasureRewardType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.ZoneType;
import java.util.List;
import java.util.Map;

public interface Player
{
    /**
     * Cities are typed as Building throughout this interface: lookup by long id, iteration,
     * removal and findCityByKind with a UnitKind.
     */
    Building getCity(long id);

    UnitStatProvider getNotifierView();

    int getDiamonds();

    /**
     * Shares the trailing String varargs with the other currency setters, setResource and
     * setQuestProgress.
     */
    void setDiamonds(int diamonds, String... extraParams);

    String getName();

    void setName(String name);

    long getPlayerId();

    long getKingdomId();

    MemberRole getPlayerRole();

    boolean isVip();

    BattleEventListener getGameState();

    long getVipEndTime();

    void setVipEndTime(long endTime);

    int getCityIndex(String zone);

    Iterable<Building> getCityIterable();

    void removeCity(Building city);

    void setObjectCount(UnitKind entity, int amount);

    int getObjectCount(UnitKind entity);

    Iterable<CombatStats> getArmies();

    int getRevision();

    void setRevision(int tier);

    int getQuestProgress();

    /**
     * Besides the extra parameters, this takes an updateServer flag.
     */
    void setQuestProgress(int value, boolean updateServer, String... extraParams);

    long getLastQuestTime();

    void setLastQuestTime(long lastQuestTime);

    int getMaxCities();

    int getRankLevel();

    RankTier getRankType();

    int getRankPoints();

    Iterable<CityWorld> getWorlds();

    /**
     * This iterates Builder, yet addBuilder accepts any ResourceSource; Builder is one
     * implementation of that interface.
     */
    Iterable<Builder> getBuilders();

    int getBuilderCount();

    void addBuilder(ResourceSource building);

    /**
     * Progress is looked up per TutorialStage.
     */
    TutorialProgress getBuildingState(TutorialStage type);

    int getItemCount(UnitType type);

    void setItemCount(UnitType type, int value);

    Map<Long, Integer> getSessionTimes();

    int getSlotCount();

    void setSlotCount(int value);

    int getGold();

    void setGold(int gold, String... extraParams);

    int getStone();

    void setStone(int stone, String... extraParams);

    UnitType getPendingItemType();

    long getPendingItemTime();

    void setPendingItemCount(int count);

    void setPendingItemType(UnitType type);

    int getPendingItemCount();

    void setResearchEndTime(long time);

    int getEssence();

    void setEssence(int essence, String... extraParams);

    Map<UnitKind, Integer> getObjectCosts();

    void clearObjectCosts();

    ReviewResponse getPendingAction();

    void setLastBonusTime(long time);

    void setUnlockCount(int value);

    int getUnlockCount();

    void setLastTimestamp(long timestamp);

    boolean hasTag(String tag);

    void addTag(String tag);

    Iterable<EntityRecord> getHeroes();

    int getEventCount();

    void setEventCount(int value);

    long getTimestamp();

    void setTimestamp(long timestamp);

    long getActiveTime();

    int getTitanite();

    void setTitanite(int titanite, String... extraParams);

    long getSyncTime();

    int getSuperiorTreasures();

    void setSuperiorTreasures(int treasureCount, String... extraParams);

    long getPeriodStart();

    long getPeriodEnd();

    long getLastSeen();

    BattleState getTile(ZoneType type);

    boolean isRetired();

    void setRetired(boolean retired);

    long getLastUpdateTime();

    /**
     * These generic accessors sit beside the named currency ones and are keyed by ResourceType.
     * Reward counts, resource totals and getNonZeroBuilt use the same key type.
     */
    int getResource(ResourceType type);

    void setResource(ResourceType type, int amount, String... extraParams);

    Building findCityByKind(UnitKind type);

    /**
     * PlayerFlag keys both an int stat here and a boolean flag through hasFlag and setFlag.
     */
    int getStat(PlayerFlag flag);

    void setStat(PlayerFlag flag, int value);

    void handleEvent(UnitKind type, Rarity rarity, int level, String name);

    long getSpecialTime();

    void setSpecialTime(long value);

    /**
     * Battle ids are TreasureRewardType values, read singly, read as a List or added one at a
     * time.
     */
    TreasureRewardType getFirstBattle();

    List<TreasureRewardType> getBattles();

    void addBattle(TreasureRewardType battleId);

    void onVisit(int cityWidth);

    boolean hasFlag(PlayerFlag flag);

    void setFlag(PlayerFlag flag, boolean enabled);

    Map<ResourceType, Integer> getResourceTotals();

    boolean hasLogEntry(String entry);

    int getLogCount();

    long getCreationTime();

    int getQuestState(int questId);

    void setQuestState(int questId, int value);

    long getItemTime(int itemId);

    void setItemTime(int itemId, long value);

    /**
     * Tracked ids are ints, and each one has a long time read through getTrackedTime.
     */
    Iterable<Integer> getTrackedIds();

    void trackId(int id);

    void untrackId(int id);

    long getTrackedTime(int id);

    /**
     * Counters are keyed by String and can be read, set, incremented, synced, removed or updated
     * by an amount.
     */
    int getCounter(String key);

    void incrementCounter(String key);

    void setCounter(String key, int value);

    void syncCounter(String key);

    void removeCounter(String key);

    void updateCounterIfPresent(String key, int amount);

    Platform getServerConfig();

    int getTrainerCount();

    void incrementTrainer();

    long getLastCollectTime();

    void setLastCollectTime(long time);

    long getLastTickTime();

    long getLastFreeTime();

    void setLastFreeTime(long time);

    float getSpeed();

    void setSpeed(float value);

    /**
     * Holds one long timer per LimitedEventType.
     */
    long getTimer(LimitedEventType timer);

    void setTimer(LimitedEventType timer, long value);

    Map<Long, String> getLogs();

    Iterable<ResourceType> getResourceKeys();

    void setRewardCount(ResourceType type, int value);

    int getRewardCount(ResourceType type);

    Iterable<ResourceType> getNonZeroBuilt();
    long getLastGiftTime();
    void setLastGiftTime(long time);
    int getGiftIndex();
    void setGiftIndex(int index);
    long getLastKeepTime();
    void setLastKeepTime(long time);
    int getKeepLevel();
    void setKeepLevel(int level);
    long getBoostEndTime();
    void setSquadPower(int power);
    int getLeagueDiamonds();
    long getLeagueDiamondsExpiry();
    int getFreeTimeLevel();
}
