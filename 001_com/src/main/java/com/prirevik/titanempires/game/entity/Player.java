package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.logic.BattleEventListener;
import com.prirevik.titanempires.network.messages.Faction;
import com.prirevik.titanempires.messages.LimitedEventType;
import com.prirevik.titanempires.network.messages.MemberRole;
import com.prirevik.titanempires.messages.Platform;
import com.prirevik.titanempires.network.messages.RankTier;
import com.prirevik.titanempires.network.messages.Rarity;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ReviewResponse;
import com.prirevik.titanempires.messages.RewardType2;
import com.prirevik.titanempires.network.messages.TerrainType;
import com.prirevik.titanempires.messages.TutorialStage;
import com.prirevik.titanempires.messages.UnitType;

import java.util.List;
import java.util.Map;

/**
 * Player account state: resources, units, buildings, flags, timers, messages, rewards and battles.
 */
public interface Player
{
    int getUnitCapacity();

    long getNextTick();

    int getRoundCount();

    int getRound();

    int getTurn();

    int getStage();

    /**
     * Count of units for each faction.
     */
    Map<Faction, Integer> getUnitCounts();

    /**
     * Resets the player's state.
     */
    void reset();

    ReviewResponse getReviewResponse();

    int getPlayerLevel();

    Iterable<? extends Selectable> getSelectables();

    int getScore();

    long getStartTime();

    long getLastSaveTime();

    long getResourceTime();

    long getCooldownTime();

    long getIdleTime();

    long getLoginTime();

    boolean isTutorialDone();

    long getTotalTime();

    RewardType2 getRewardType();

    List<RewardType2> getRewardTypes();

    /**
     * Count held for each resource type.
     */
    Map<ResourceType, Integer> getResourceCounts();

    int getPoints();

    long getTimestamp();

    Iterable<Integer> getIds();

    int getUnitCount(UnitType teslaIncreaseAttackSpeedDefender);

    int getResourceCount(ResourceType titanite);

    /**
     * Numeric value stored for the given flag; hasFlag and setPlayerFlag work on the same flags.
     */
    int getFlagValue(PlayerFlag updateNonGems);

    long getEventTime(LimitedEventType limitedEvent);

    Building getBuilding(Faction m);

    ResearchState getResearch(TutorialStage tutorialStage);

    BattleState getBattle(TerrainType index);

    String getName();

    void setVolume(float volume);

    void setLevel(int level);

    void setCounterValue(int index, int val);

    void setCounterTime(int index, long val);

    /**
     * Sets a flag along with string arguments.
     */
    void setFlagWithArgs(int flag, boolean clearDefense, String... values);

    void addMessage(int turn, String... messages);

    void setTime(long time);

    void setUnitCount(UnitType type, int num);

    void setResourceCount(ResourceType type, int num);

    /**
     * Same as setResourceCount(type, num), with extra metadata strings.
     */
    void setResourceCount(ResourceType type, int num, String... metadata);

    void setEventTime(LimitedEventType type, long time);

    void addReward(RewardType2 rewardType2);

    void setFactionCount(Faction type, int num);

    void addRarityReward(Faction type, Rarity rarity, int value, String hint);

    void addBuilding(Building b);

    void setFlagValue(PlayerFlag updateGems, int num);

    void setPlayerFlag(PlayerFlag togglePlayerFlag, boolean newVal);

    /**
     * Adds a resource source, such as a Builder.
     */
    void addSource(ResourceSource builder);

    void setName(String name);

    void setNamedValue(String highestID, int amt);

    void setEnabled(boolean isEnabled);

    Platform getPlatform();

    int getMaxLevel();

    void clearCache();

    long getCreateTime();

    long getLastLoginTime();

    long getLastTickTime();

    float getMultiplier();

    /**
     * Names keyed by long id.
     */
    Map<Long, String> getNameMap();

    Iterable<ResourceType> getResourceTypes();

    Iterable<ResourceType> getAllResourceTypes();

    int getBattleCount();

    /**
     * The upper limit allowed for the given resource type.
     */
    int getResourceLimit(ResourceType type);

    int getFactionCount(Faction type);

    int getNamedValue(String int1);

    Building getBuildingById(long index);

    void setMaxLevel(int level);

    void setMessageText(int turn, String... messages);

    void removeUnit(UnitType type);

    /**
     * Adds to the named value; setNamedValue replaces it.
     */
    void addNamedValue(String key, int value);

    boolean hasFlag(PlayerFlag bonusArrow);

    long getLastTick();

    void setPoints(int points);

    void setMessageArgs(int turn, String... messages);

    void setLastTick(long lastTick);

    boolean hasEntry(String giftPower);

    long getDuration();

    void setRound(int round);

    void setMessageKey(int turn, String... messages);

    void setDuration(long duration);

    void setLabel(String label);

    MemberRole getRole();

    void setTurn(int turnNumber);

    void setMessageTag(int turn, String... messages);

    void setTimeLimit(long time);

    boolean isEntryActive(String key);

    void setStage(int stage);

    void setMessageCode(int turn, String... messages);

    void setEndTime(long endTime);

    void setKey(String key);

    boolean isReady();

    int getSlotValue(int index);

    long getRemaining();

    void setRemaining(long remaining);

    void setSubtitle(String msg);

    int getKeyValue(String int1);

    long getTimeAt(int index);

    BattleEventListener getListener();

    void setBattleTime(long time);

    long getDelayAt(int index);

    Iterable<? extends Building> getBuildings();

    void setLastLoginTime(long timestamp);

    void setHint(String hint);

    Iterable<? extends Garrison> getGarrisons();

    void setXp(int currentXP);

    void setCooldown(long cooldownTime);

    int getExp();

    void setProgress(int progress);

    /**
     * Provides unit stats for this player.
     */
    UnitStatProvider getStatProvider();

    int getBonus();

    int getMaxUnits();

    long getLastBattleTime();

    int getSize();

    int getCount();

    RankTier getRank();

    int getIndex();

    Iterable<? extends BattleState> getBattles();

    Iterable<? extends ResourceSource> getSources();

    int getWins();

    UnitType getUnitType();

    long getLastActionTime();

    int getCityCount();

    Map<Long, Integer> getCounts();
}
