/*
 * Computes how long a building's timer has left and, when asked to commit, finishes any timer that
 * has run out. It also prices finishing a timer in diamonds. getBuildTimeLeft checks the
 * construction end time first, then the upgrade end time. Only when neither is set does it hand
 * off by building type to research, training or tavern logic. getBarracksPendingTime supplies a
 * fallback value that replaces any expired timer. Diamond prices flow from getDiamondCostForTime
 * through getDiamondCostForRemaining, which subtracts the player's free time, into
 * calculateDiamondCost, a piecewise linear scale that buildFinishNowOffer wraps in a queued offer.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.concurrent.TimeUnit;

/**
 * Contains functions for determining building build/upgrade/queued action timing logic.
 */
public abstract class BuildingTiming {
    /**
     * Breakpoints of the diamond price scale in seconds: 60, 3,600, 86,400 and 604,800. Each pairs
     * by index with UPGRADE_DIAMOND_TIERS, so a remainder of exactly one hour costs 20 and one of
     * seven days costs 1,000.
     */
    private static final long[] UPGRADE_DURATIONS_SECONDS = new long[] {
        TimeUnit.SECONDS.convert(1, TimeUnit.MINUTES), TimeUnit.SECONDS.convert(1, TimeUnit.HOURS),
        TimeUnit.SECONDS.convert(1, TimeUnit.DAYS), TimeUnit.SECONDS.convert(7, TimeUnit.DAYS)
    };

    /**
     * Prices at each breakpoint above. Both arrays must stay the same length and strictly
     * ascending, because calculateDiamondCost divides by differences of adjacent entries and equal
     * neighbours would divide by zero.
     */
    private static final int[] UPGRADE_DIAMOND_TIERS = new int[] { 1, 20, 260, 1000 };
    /**
     * Five minutes of free time granted per free-time level above 1; see getFreeTimeMs.
     */
    private static final long FREE_TIME_STEP_MS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    
    /**
     * Gets the time remaining of a build/queued action. If the queued action/build should be completed,
     * then this function will also complete the queued action/build if the commit parameter is true.
     */
    public static long getBuildTimeLeft(ArmyUnit unit, BattleState battle, Player player, boolean hypothetical, boolean commit) throws ClientErrorException {
        // Stored end times are compared against server time, not the raw local clock.
        long currentTime = ServerTime.toServerTime(System.currentTimeMillis());
        long finishConstructionTime = unit.getBuildEndTime();
        // Computed before any timer check. For a barracks in commit mode this already calls
        // UnitTraining, and the BARRACKS case below calls it again.
        long pendingTime = getBarracksPendingTime(unit, battle, player, hypothetical, commit);
        long timeLeft = pendingTime;
        // Construction takes precedence: while a build end time is set, upgrade and type-specific
        // timers are not looked at.
        if (finishConstructionTime > 0l) {
            timeLeft = diffTime(finishConstructionTime, currentTime);
            
            if (timeLeft <= 0) {
                if (commit) {
                    // Only water or wall buildings, or levels whose extra cost is not positive, go
                    // through cancelConstruction here. Other finished builds only get their timer
                    // total cleared.
                    if (!BuildingStats.isWaterOrWall(unit.getBuildingType()) && BuildingStats.getExtraCost(unit.getBuildingType(), unit.getLevel()) > 0) {
                        
                        // Nothing to do for this case
                        
                    } else {
                        BuildingRules.cancelConstruction(unit, player, currentTime, false);
                    }
                    
                    // clear out the upgrade duration
                    unit.setTimerTotalTime(0);
                }
                
                // An expired timer reports the fallback instead of a negative remainder.
                // Non-barracks therefore return 0, and a barracks may return its negative training
                // value.
                timeLeft = pendingTime;
            }
        } else {
            long finishUpgradeTime = unit.getUpgradeTime();
            
            // Add the time to finish upgrade
            if (finishUpgradeTime > 0) {
                timeLeft = diffTime(finishUpgradeTime, currentTime);
                
                if (timeLeft <= 0) {
                    if (commit) {
                        // Only water or wall upgrades are completed from here. For other types the
                        // timer total is still zeroed, but this call does not raise the level.
                        if(BuildingStats.isWaterOrWall(unit.getBuildingType())) {
                            // need to upgrade to next level
                            BuildingUpgrades.completeUpgrade(unit, battle, player, currentTime, false);
                        }
                        
                        // clear out the upgrade duration
                        unit.setTimerTotalTime(0);
                    }
                    
                    timeLeft = pendingTime;
                }
            } else {
                // Neither timer is set, so the building's own job decides the result. Outside
                // commit mode every case leaves timeLeft at the fallback.
                switch (unit.getBuildingType()) {
                    case RESEARCH:
                        if (commit) {
                            // Add in any time for research left
                            long finishResearch = player.getPendingItemTime();
                            
                            if (finishResearch > 0) {
                                timeLeft = diffTime(finishResearch, currentTime);
                                
                                // if this is 0 or less then the research is complete
                                if (timeLeft <= 0) {
                                    // A hypothetical call still reports the fallback for finished
                                    // research but does not complete it.
                                    if (commit && !hypothetical) {
                                        UnitType research = player.getPendingItemType();
                                        
                                        if (research != null && research != UnitType.NONE) {
                                            ResearchLogic.completeResearch(battle, player, currentTime, hypothetical);
                                        }
                                    }
                                    timeLeft = pendingTime;
                                }
                            }
                        }
                        break;
                    case BARRACKS:
                        if (commit) {
                            // In commit mode a barracks returns UnitTraining's value directly,
                            // which may be negative.
                            timeLeft = UnitTraining.getTrainingTimeLeft(unit, battle, player, currentTime, hypothetical, commit);
                        }
                        break;
                    case TITAN_TAVERN:
                        // Skill level-ups are collected before ready heroes are woken, both at the
                        // same current time, and only for real committed calls.
                        if (commit && !hypothetical) {
                            TitanLogic.collectSkillLevelUps(player, currentTime, hypothetical);
                            TitanLogic.wakeReadyHeroes(player, currentTime, hypothetical);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return timeLeft;
    }
    
    /**
     * Gets the training time left of the barracks when it is negative, otherwise 0.
     */
    private static long getBarracksPendingTime(ArmyUnit unit, BattleState battle, Player player, boolean hypothetical, boolean commit) {
        long currentTime = ServerTime.toServerTime(System.currentTimeMillis());
        long pendingTime = 0l;
        
        // The result is nonzero only for a barracks in commit mode whose training time left is
        // negative. For example, -2,000 stays -2,000 through the break, while 30,000 falls into
        // default and becomes 0.
        switch (unit.getBuildingType()) {
            case BARRACKS:
                if (commit) {
                    pendingTime += UnitTraining.getTrainingTimeLeft(unit, battle, player, currentTime, hypothetical, commit);
                }
                if(pendingTime < 0) {
                    break;
                }
                // falls through
            default:
                pendingTime = 0l;
                break;
        }
        
        return pendingTime;
    }
    
    /**
     * Builds an offer to finish the specified building instantly for diamonds.
     * @param building           the building
     * @param playerData         the player data
     * @param currentTime        the current time in milliseconds
     * @return the queued action
     */
    public static QueuedAction buildFinishNowOffer(CityBuilding building, CityWorld entity, PlayerData playerData, long currentTime) {
        // When both times are set, the build end price overwrites the upgrade price. When neither
        // is set the cost stays 0 and the method returns null.
        int diamondCost = 0;
        if (building.getUpgradeTime() > 0) {
            long timeRemaining = building.getUpgradeTime() - currentTime;
            diamondCost = BuildingTiming.getDiamondCostForTime(playerData, building, timeRemaining);
        }
        if (building.getBuildEndTime() > 0) {
            long timeRemaining = building.getBuildEndTime() - currentTime;
            diamondCost = BuildingTiming.getDiamondCostForTime(playerData, building, timeRemaining);
        }
        ResourceType type = ResourceType.DIAMONDS;
        
        QueuedAction offer = null;
        // Null is returned when the price is 0, meaning the timer is expired or covered by free
        // time, or when no resource option can be created.
        if (diamondCost > 0 && type != null) {
            QueueItem item = QueueActions.createResourceOption(playerData, type, diamondCost, "building finish now", building.getBuildingType().name());
            if (item != null) {
                offer = new QueuedAction();
                offer.items.add(item);
            }
        }
        
        if (offer != null) {
            offer.key = Localizer.getGenericText("FINISH_NOW");
        }
        
        return offer;
    }
    
    /**
     * Positive when time1 is later than time2. Callers pass the end time first, so a result of
     * zero or below means the timer has expired.
     */
    public static long diffTime(long time1, long time2) {
        return time1 - time2;
    }
    
    /**
     * Price for the given remaining milliseconds after the player's free time is subtracted.
     */
    public static int getDiamondCostForTime(Player player, GameEntity entity, long ms) {
        return getDiamondCostForRemaining(player, ms);
    }
    
    /**
     * Calculates the finish now cost for a certain amount of ms
     */
    public static int getDiamondCostForMs(long ms) {
        return calculateDiamondCost(ms);
    }

    /**
     * Calculates the half time cost for a certain amount of MS
     */
    public static int getHalfTimeDiamondCost(long ms) {
        // Uses UnitTraining's essence cost conversion on half the time, not the diamond scale
        // below.
        return UnitTraining.toEssenceCost(ms / 2);
    }
    
    /**
     * Calculates the finish now cost for a certain amount of ms, given that there's
     * a certain amount of free time
     */
    public static int getDiamondCostForRemaining(Player player, long ms) {
        // Example: free time level 3 gives 10 minutes free, so 40 minutes remaining is priced as
        // 30 minutes (1,800 s), which is 10 diamonds. Any remainder at or below the free time
        // costs 0.
        long memcError = ms - getFreeTimeMs(player);
        return calculateDiamondCost(memcError);
    }
    
    /**
     * Gets the amount of free time in milliseconds a player has
     * for buildings
     */
    private static long getFreeTimeMs(Player player) {
        // Level 1 yields 0 ms, and each further level adds 300,000 ms; level 3 gives 600,000 ms.
        return (player.getFreeTimeLevel() - 1) * FREE_TIME_STEP_MS;
    }
    
    /**
     * Does the actual cost calculation
     */
    public static int calculateDiamondCost(long ms) {
        int diamondCost = 0;
        // Truncates to whole seconds, so anything under 1,000 ms costs nothing.
        long ellapsedSeconds = TimeUnit.SECONDS.convert(ms, TimeUnit.MILLISECONDS);
        if (ellapsedSeconds > 0) {
            // Any remainder from one second up to one minute costs a flat 1.
            if (ellapsedSeconds <= UPGRADE_DURATIONS_SECONDS[0]) {
                diamondCost = 1;
            } else if (ellapsedSeconds <= UPGRADE_DURATIONS_SECONDS[1]) {
                // Tier 1 to 20 over 60 to 3,600 s. Integer division gives 3,540 / 19 = 186 s per
                // diamond. For example, 1,860 s gives 1,800 / 186 = 9, plus 1, for 10; at 3,600 s
                // it reaches 20.
                diamondCost = (int) Math.floor((ellapsedSeconds - UPGRADE_DURATIONS_SECONDS[0])
                    / ((UPGRADE_DURATIONS_SECONDS[1] - UPGRADE_DURATIONS_SECONDS[0])
                    / (UPGRADE_DIAMOND_TIERS[1] - UPGRADE_DIAMOND_TIERS[0])) + UPGRADE_DIAMOND_TIERS[0]);
            } else if (ellapsedSeconds <= UPGRADE_DURATIONS_SECONDS[2]) {
                // Same scheme spelled out. 82,800 s over 240 diamonds gives 345 s per diamond;
                // costPerSecond actually holds seconds per diamond. For example, 7,200 s gives
                // 3,600 / 345 = 10, plus 20, for 30, and one full day gives 260.
                long secondsFromStart = ellapsedSeconds - UPGRADE_DURATIONS_SECONDS[1];
                long totalDuration = UPGRADE_DURATIONS_SECONDS[2] - UPGRADE_DURATIONS_SECONDS[1];
                long totalCost = UPGRADE_DIAMOND_TIERS[2] - UPGRADE_DIAMOND_TIERS[1];
                long costPerSecond = totalDuration / totalCost;
                long amount = secondsFromStart / costPerSecond;
                long floor = (long) Math.floor(UPGRADE_DIAMOND_TIERS[1] + amount);
                diamondCost = (int) floor;
            } else {
                // Beyond one day: 518,400 / 740 = 700 s per diamond starting from 260, reaching
                // 1,000 at seven days. The price is not capped, so 14 days gives 1,123,200 / 700 =
                // 1,604, plus 260, for 1,864.
                diamondCost = (int) Math.floor((ellapsedSeconds - UPGRADE_DURATIONS_SECONDS[2])
                    / ((UPGRADE_DURATIONS_SECONDS[3] - UPGRADE_DURATIONS_SECONDS[2])
                    / (UPGRADE_DIAMOND_TIERS[3] - UPGRADE_DIAMOND_TIERS[2])) + UPGRADE_DIAMOND_TIERS[2]);
            }
        }
        return diamondCost;
    }
}
