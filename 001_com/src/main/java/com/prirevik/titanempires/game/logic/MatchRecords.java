/*
 * Keeps static records of the battle being played, one kind at a time, and turns them into
 * messages for the server. A begin method pauses the city and creates the record for its battle
 * kind. During play, addEvent appends unit deaths to whichever record is open, and
 * completeBuilding and collectProduction update stars and looted totals as buildings fall. A
 * commit or take method then calls finalizeIdle to copy each building's damage into the record,
 * sends or returns it, grants achievements and clears the field. For attacks and shadow single
 * player battles a refresh task is put on the libGDX Timer, and resumePending sends a copy of the
 * record in progress as an auto sync and puts that task back on the timer.
 */
package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.prirevik.common.hashing.HashUtil;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.City;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.replay.EventScheduler;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.ArenaAttack;
import com.prirevik.titanempires.messages.ArenaHero;
import com.prirevik.titanempires.messages.Attack;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ClaimState;
import com.prirevik.titanempires.messages.CombatBuildingExtra;
import com.prirevik.titanempires.messages.CombatResults;
import com.prirevik.titanempires.messages.DeployAction;
import com.prirevik.titanempires.messages.DeployHeroAction;
import com.prirevik.titanempires.messages.EmpireSaveAttack;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.OnlineAttackSync;
import com.prirevik.titanempires.messages.Replay;
import com.prirevik.titanempires.messages.FullRewardData;
import com.prirevik.titanempires.messages.SinglePlayerAttack;
import com.prirevik.titanempires.messages.Skirmish;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.messages.UnitDeath;
import com.prirevik.titanempires.messages.VictoryStatus;
import com.prirevik.titanempires.util.AchievementManager;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Methods for manipulating the game state and message records in various
 * match configurations, such as when attacking or defending a city and
 * participating in a scouting battle.
 */
public abstract class MatchRecords {

    /**
     * Three minutes in milliseconds, 180000; the NICK_OF_TIME check compares battle length against
     * it.
     */
    public static final long THREE_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(3L);
    /**
     * 180 seconds.
     */
    public static final long THREE_MINUTES_SECONDS = TimeUnit.MILLISECONDS.toSeconds(THREE_MINUTES_MILLIS);
    /**
     * One tick lasts 25 ms, as grantBattleAchievements also assumes, so three minutes is 180000 /
     * 25 = 7200 ticks; ceil only matters for lengths not divisible by 25.
     */
    public static final int THREE_MINUTES_TICKS = (int) Math.ceil(THREE_MINUTES_MILLIS / 25.0F);
    /**
     * 60000 ms, written with convert rather than toMillis; the value is the same.
     */
    public static final long ONE_MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.MINUTES);
    /**
     * 60000 / 25 = 2400 ticks.
     */
    public static final int ONE_MINUTE_TICKS = (int) Math.ceil(ONE_MINUTE_MILLIS / 25.0F);
    
    /**
     * City of the attack or shadow single player battle being synced; mergeIdle reads its units
     * and statuses. Set by beginAttack and by beginDefense with shadow, and cleared by
     * finalizeIdle.
     */
    private static City matchState;
    /**
     * Scheduler whose current turn mergeAttack uses as the end tick of each sync copy.
     */
    private static EventScheduler clock;
    
    /**
     * Records of the battle under way, one field per kind. Each begin method overwrites its own
     * field, the matching commit or take method sends or returns it and sets it back to null, and
     * addEvent writes to the first non-null one.
     */
    private static Attack attackRecord;
    private static SinglePlayerAttack defenseRecord;
    private static Skirmish pendingRecord;
    private static ArenaAttack scoutRecord;
    private static EmpireSaveAttack raidRecord;
    /**
     * Hold battle results, kept as bare CombatResults with no replay; takeIdle hands them to the
     * caller instead of sending them.
     */
    private static CombatResults idleRecord;
    
    /**
     * Timer task used for periodic syncs; kept so finalizeIdle and clearPending can cancel it and
     * resumePending can put it back on the timer.
     */
    private static Task refreshTask;

    /**
     * Initializes the given city data to a defense position. Health, plunderable
     * resources, buildings picked for plunder, etc.
     */
    public static void applySnapshot(City city, FullRewardData rewardData) {

        // Max energy is the number of units that count toward destruction, since passableCost is 0
        // for walls and water and 1 for everything else; 12 units of which 4 are walls give 8.
        int cost = 0;
        Iterator<ArmyUnit> units = city.getUnits().iterator();
        try {
            while (units.hasNext()) {
                cost += passableCost(units.next());
            }
        } finally {
            // IteratorHelper.markFinished is called in finally so it runs even when the loop
            // throws; every iteration in this class follows the same pattern.
            IteratorHelper.markFinished(units);
        }
        city.setMaxEnergy(cost);

        int totalTitaniteCapacity = 0;
        int totalEssenceCapacity = 0;
        int totalShardCapacity = 0;

        // Attaches the server's per-building data and adds up capacities; entries whose ID matches
        // no unit are skipped and count toward no total.
        for (CombatBuildingExtra cbe : rewardData.combatBuildingExtras) {
            ArmyUnit unit = city.getUnitById(cbe.buildingID);

            if (unit == null) {
                continue;
            }

            city.setStatus(unit, cbe);
            totalTitaniteCapacity += cbe.titaniteCapacity;
            totalEssenceCapacity += cbe.essenceCapacity;
            totalShardCapacity += cbe.shardCapacity;
        }

        // Any unit the server sent no data for gets an empty record carrying only its ID, so
        // finalizeIdle and completeBuilding, which use getStatus without a null check, find an
        // entry for every unit.
        Iterator<ArmyUnit> buildings = city.getUnits().iterator();
        try {
            while (buildings.hasNext()) {
                ArmyUnit building = buildings.next();
                if (city.getStatus(building) == null) {
                    CombatBuildingExtra buildingData = new CombatBuildingExtra();
                    buildingData.buildingID = building.getId();
                    city.setStatus(building, buildingData);
                }
            }
        } finally {
            IteratorHelper.markFinished(buildings);
        }

        // These are set after both loops so the capacity sums include every matched building.
        city.setSpawnRound(rewardData.rewardData.availableGold);
        city.setAttackBonus(rewardData.rewardData.availableStone);
        city.setDefenseBonus(rewardData.rewardData.availableExperience);
        city.setHealth(totalTitaniteCapacity);
        city.setMaxHealth(totalEssenceCapacity);
        city.setShield(totalShardCapacity);
    }

    /**
     * Starts a scouting battle.
     */
    public static void beginScout(Player player, Replay replay, City city, EventScheduler clock, long playerId, long combatStartTick) {

        // Scouts set no clock, city or refresh task, so resumePending never syncs them.
        lockCity(replay, city);

        scoutRecord = new ArenaAttack();
        scoutRecord.replay = replay;
        scoutRecord.userId = playerId;
        scoutRecord.combatResults.startTime.setTime(combatStartTick);

    }

    private static void lockCity(Replay replay, City city) {
        // Only the city's pause flag changes; the replay is not touched.
        city.setPaused(true);
    }

    /**
     * Starts recording a multiplayer attack and schedules the refresh task.
     */
    public static void beginAttack(Player player, Replay replay, City city, EventScheduler clock, long playerId, String searchId, long battleId, long combatStartTick, long warId) {

        lockCity(replay, city);

        attackRecord = new Attack();
        attackRecord.replay = replay;
        attackRecord.userID = playerId;
        attackRecord.searchID = searchId;
        attackRecord.battleID = battleId;
        attackRecord.cityID = city.getId();
        attackRecord.armyComp = player.getNotifierView().getSource();
        attackRecord.combatResults.startTime.setTime(combatStartTick);
        attackRecord.warID = warId;

        // Stored for resumePending: mergeAttack needs the clock for the end tick and mergeIdle
        // needs the city for building health.
        MatchRecords.clock = clock;
        MatchRecords.matchState = city;
        refreshTask = new WarPollTask();
        // The first sync waits a random whole number of seconds from 10 to 20, both ends included.
        Timer.schedule(refreshTask, MathUtils.random(10, 20));
        
    }
    
    /**
     * Starts a hold battle whose record has no replay, no user and no refresh task; only the start
     * tick and the unit deaths from addEvent are gathered until takeIdle.
     */
    public static void beginHold(Replay replay, City city, long combatStartTick) {

        lockCity(replay, city);

        idleRecord = new CombatResults();
        idleRecord.startTime.setTime(combatStartTick);

    }

    /**
     * Starts recording a single player attack. When requested, also schedules
     * the refresh task.
     */
    public static void beginDefense(Player player, Replay replay, City city, EventScheduler clock, int shadowID, long levelID, long combatStartTick, boolean shadow, String name) {

        lockCity(replay, city);

        defenseRecord = new SinglePlayerAttack();
        defenseRecord.replay = replay;
        defenseRecord.armyComp = player.getNotifierView().getSource();
        defenseRecord.combatResults.startTime.setTime(combatStartTick);
        defenseRecord.levelID = levelID;
        defenseRecord.name = name;

        // Only shadow battles are synced; otherwise clock, matchState and refreshTask keep
        // whatever they held before.
        if (shadow) {
            MatchRecords.clock = clock;
            MatchRecords.matchState = city;
            // Shadow battles use WarRefreshTask where attacks use WarPollTask; both are kept in
            // refreshTask.
            refreshTask = new WarRefreshTask();
            Timer.schedule(refreshTask, MathUtils.random(10, 20));
        }

    }

    /**
     * Starts an empire save battle. The new battle will be linked to the original.
     */
    public static void beginRaid(Player player, Replay replay, City city, long combatStartTick, long originalBattleId, long originalBattleDefId, long chatId) {


        // No clock, city or refresh task is set, so raids are never synced. The original battle
        // and defender IDs and the chat ID link the new record to the earlier battle.
        lockCity(replay, city);

        raidRecord = new EmpireSaveAttack();
        raidRecord.replay = replay;
        raidRecord.armyComp = player.getNotifierView().getSource();
        raidRecord.combatResults.startTime.setTime(combatStartTick);
        raidRecord.originalBattleID = originalBattleId;
        raidRecord.originalDefenderID = originalBattleDefId;
        raidRecord.chatID = chatId;


    }

    /**
     * Writes the final building state of the city into the given CombatResults
     * and stops the refresh task.
     */
    public static void finalizeIdle(City city, CombatResults results, boolean surrendered) {

        results.didSurrender = surrendered;

        Iterator<ArmyUnit> units = city.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                CombatBuildingExtra extra = city.getStatus(unit);
                // healthRatio holds the share of health lost, not kept: 30 of 120 health left
                // gives 1 - 0.25 = 0.75, and a building at zero health gives 1. Every unit must
                // already have a status, which applySnapshot provides.
                extra.healthRatio = 1.0F - (unit.getHealthValue() / unit.getMaxHealth());
            }
        } finally {
            IteratorHelper.markFinished(units);
        }

        // Every status the city holds is appended to the results; the list is added to, not
        // replaced.
        Iterator<CombatBuildingExtra> extras = city.getAllStatuses().iterator();
        try {
            while (extras.hasNext()) {
                CombatBuildingExtra extra = extras.next();
                results.combatBuildingExtras.add(extra);
            }
        } finally {
            IteratorHelper.markFinished(extras);
        }

        // Kick us out of tracking mode.
        clock = null;
        // Clearing the shared state and cancelling the task before the commit methods send the
        // final record means the timer does not fire again for this battle.
        matchState = null;
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

    }

    /**
     * Finalizes an attack battle record, sends it to the server and grants
     * the related achievements.
     */
    public static boolean commitAttack(City city, Player player, Player attacker, boolean surrendered, int shadowID) {

        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // Returns false with nothing done when no attack record is open.
        if (attackRecord != null) {
            finalizeIdle(city, attackRecord.combatResults, surrendered);
            // The record is finalized before sending so the message carries the closing building
            // damage and the surrender flag.
            app.getConnection().send(attackRecord);

            if (!TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_RETRAIN_PROMPT)) {
                // The retrain prompt is turned on only when at least one unit was deployed.
                app.setRetrainPrompt(!attackRecord.replay.deployActions.isEmpty());
            }

            // Any star counts as a win here and in all achievement checks below.
            boolean successfulAttack = hasCollectable(city);

            // Each hero deployed in the replay that the player still has gets its last update set
            // to the current server time.
            for (DeployHeroAction heroAction : attackRecord.replay.deployHeroActions) {
                Building hero = player.getCity(heroAction.heroData.heroId);
                if (hero != null) {
                    hero.setLastUpdate(ServerTime.currentServerTime());
                }
            }
            // The troops deployed are spent, as the server spends them on the report.
            for (DeployAction action : attackRecord.replay.deployActions) {
                // Lowers the player's count of that unit type by one per deploy action, so three
                // archer deploys take three off the archer stat.
                player.getNotifierView().setStat(action.unitType, player.getNotifierView().getStat(action.unitType) - 1);
            }

            // Passing false as the shadow flag takes the SMASH_AND_GRAB and NICK_OF_TIME path;
            // surrendered is false too, so COMPLETE_CAMPAIGN is never finished from an attack.
            grantBattleAchievements(player, attackRecord.replay, successfulAttack, false, city.getStars());
            grantAttackAchievements(player, successfulAttack, shadowID, false, city.getStars());
            // A win finishes GOING_STREAKING, plus WIN_WAR_ATTACK when the attack has a positive
            // warID. A loss restarts GOING_STREAKING only when the game state is an
            // AchievementManager whose claim state for it is NONE.
            if (successfulAttack) {
                player.getGameState().onFinish(player, AchievementType.GOING_STREAKING, 1);
                if (attackRecord.warID > 0) {
                    player.getGameState().onFinish(player, AchievementType.WIN_WAR_ATTACK, 1);
                }
            } else if (player.getGameState() instanceof AchievementManager) {
                if ( ((AchievementManager)player.getGameState()).getStatus(AchievementType.GOING_STREAKING) ==  ClaimState.NONE) {
                    player.getGameState().onStart(player, AchievementType.GOING_STREAKING);
                }
            }
            
            // Cleared last, so hasPending stays true until every step above is done.
            attackRecord = null;
            return true;
        }
        return false;
    }

    /**
     * Finalizes an arena attack record and sends it to the server.
     */
    public static boolean commitScout(City city, Player player, Player attacker, List<ArenaHero> heroes, boolean surrendered) {

        // Returns false when no scout record is open; unlike attacks, no achievements or hero
        // updates follow.
        if (scoutRecord != null) {

            finalizeIdle(city, scoutRecord.combatResults, surrendered);
            GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
            app.getConnection().send(scoutRecord);
            scoutRecord = null;
            return true;
        }
        return false;
    }

    /**
     * Finalizes the pending idle record against the given city, clears it and
     * returns it.
     */
    public static CombatResults takeIdle(CombatCity city, boolean surrendered) {

        // Returns null when no hold record is open; otherwise the finalized results go to the
        // caller, not to the server. A CombatCity is passed where finalizeIdle takes a City.
        if (idleRecord != null) {
            finalizeIdle(city, idleRecord, surrendered);
            CombatResults storedResults = idleRecord;
            idleRecord = null;
            return storedResults;
        }
        return null;
    }

    /**
     * Grants the achievements that depend on the result of a won attack.
     */
    public static void grantAttackAchievements(Player player, boolean inCrisis, int shadowID, boolean surrendered, int stars) {
        // Does nothing unless inCrisis is true; both callers pass hasCollectable, that is, at
        // least one star.
        if (inCrisis) {

            // Steps CANT_TAKE_IT_WITH_YOU with shadowID as the step value.
            player.getGameState().onStep(player, AchievementType.CANT_TAKE_IT_WITH_YOU, shadowID);

            // TAPPED_OUT needs shadowID 0 and all three stars.
            if (shadowID == 0 && stars == 3) {
                player.getGameState().onFinish(player, AchievementType.TAPPED_OUT, 1);
            }

            // commitDefense passes true here and commitAttack passes false, so only single player
            // wins finish COMPLETE_CAMPAIGN.
            if (surrendered) {
                player.getGameState().onFinish(player, AchievementType.COMPLETE_CAMPAIGN, 1);
            }

        }
    }

    /**
     * Grants the achievements that depend on the units and heroes deployed
     * in a won battle.
     */
    public static void grantBattleAchievements(Player player, Replay replay, boolean shadow, boolean shadow2, int stars) {
        // Does nothing unless shadow is true; both callers pass the win flag from hasCollectable.
        if (shadow) {

            // With no heroes deployed, UNSUNG_HEROES is finished; STRAIGHT_ARROW also needs at
            // least one deploy, all of them archers. An empty replay grants UNSUNG_HEROES and
            // TITANIC but not STRAIGHT_ARROW, since hasArchers stays false.
            if (replay.deployHeroActions.size() == 0) {
                player.getGameState().onFinish(player, AchievementType.UNSUNG_HEROES, 1);

                boolean hasArchers = false;
                boolean hasOthers = false;

                for (DeployAction deployAction : replay.deployActions) {
                    if (deployAction.unitType == UnitKind.ARCHER) {
                        hasArchers = true;
                    } else {
                        hasOthers = true;
                    }
                }

                if (hasArchers && !hasOthers) {
                    player.getGameState().onFinish(player, AchievementType.STRAIGHT_ARROW, 1);
                }
            }

            // TITANIC checks only unit deploys, so a win by heroes alone qualifies.
            if (replay.deployActions.size() == 0) {
                player.getGameState().onFinish(player, AchievementType.TITANIC, 1);
            }

            // commitDefense passes true and reaches SHADOW_STOMPER; commitAttack passes false and
            // reaches the branch below.
            if (shadow2) {
                player.getGameState().onFinish(player, AchievementType.SHADOW_STOMPER, 1);
            } else {
                player.getGameState().onFinish(player, AchievementType.SMASH_AND_GRAB, 1);

                // Ticks are 25 ms each. NICK_OF_TIME needs three stars and a length of at least
                // 180000 - 3000 = 177000 ms, which is 7080 ticks; a 7000 tick battle lasts 175000
                // ms and misses it.
                long battleMillis = (replay.combatEndTick - replay.combatStartTick) * 25L;
                if (stars == 3 && battleMillis >= THREE_MINUTES_MILLIS - TimeUnit.SECONDS.toMillis(3L)) {
                    player.getGameState().onFinish(player, AchievementType.NICK_OF_TIME, 1);
                }
            }
        }
    }

    /**
     * Finalizes the single player attack record, sends it when requested,
     * grants the related achievements and returns the record.
     */
    public static SinglePlayerAttack commitDefense(City city, Player localPlayer, boolean matchFinished, boolean createReplay, String loc, int shadowID) {

        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // Returns null when no single player record is open.
        if (defenseRecord != null) {

            // matchFinished is passed through as the surrender flag of the results.
            finalizeIdle(city, defenseRecord.combatResults, matchFinished);
            // createReplay decides whether the server gets the record and whether the retrain
            // prompt is updated; hero updates and achievements happen either way.
            if (createReplay) {
                app.getConnection().send(defenseRecord);
                if (!TutorialManager.isFlagActive(app.getWorld(), TutorialFlag.HIDE_RETRAIN_PROMPT)) {
                    app.setRetrainPrompt(!defenseRecord.replay.deployActions.isEmpty());
                }
            }

            boolean successfulAttack = hasCollectable(city);

            for (DeployHeroAction heroAction : defenseRecord.replay.deployHeroActions) {
                Building hero = localPlayer.getCity(heroAction.heroData.heroId);
                if (hero != null) {
                    hero.setLastUpdate(ServerTime.currentServerTime());
                }
            }

            // The name is replaced with loc only after any send. The record is cleared before
            // achievements are granted, so hasPending is already false while they run.
            SinglePlayerAttack partialData = defenseRecord;
            partialData.name = loc;
            defenseRecord = null;
            // True as shadow2 sends a win to SHADOW_STOMPER, and true as surrendered finishes
            // COMPLETE_CAMPAIGN.
            grantBattleAchievements(localPlayer, partialData.replay, successfulAttack, true, city.getStars());
            grantAttackAchievements(localPlayer, successfulAttack, shadowID, true, city.getStars());
            return partialData;
        }
        return null;
    }

    /**
     * Finalizes and sends the EmpireSaveAttack record to the server.
     */
    public static boolean commitRaid(City city, Player player, boolean matchFinished) {

        GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
        // Returns false when no raid record is open; no achievements are granted for raids.
        if (raidRecord != null) {
            finalizeIdle(city, raidRecord.combatResults, matchFinished);
            app.getConnection().send(raidRecord);
            for (DeployHeroAction heroAction : raidRecord.replay.deployHeroActions) {
                // Only heroes on team 2 have their last update set; other hero deploys are passed
                // over.
                if (heroAction.team == 2) {
                    Building hero = player.getCity(heroAction.heroData.heroId);
                    if (hero != null) {
                        hero.setLastUpdate(ServerTime.currentServerTime());
                    }
                }
            }
            raidRecord = null;
            return true;
        }
        return false;
    }

    /**
     * Sends a copy of the attack or single player attack in progress to the
     * server, marked as an automatic sync, and schedules the refresh task again.
     */
    static void resumePending() {

        // Holds whichever copy is built; it stays null when neither an attack nor a single player
        // record is open, and then nothing is sent.
        Message matchData = null;

        // An open attack takes priority over a single player record. The copy is a new message, so
        // the live record's lists are only read; the merges add their entries into the copy's
        // lists.
        if (attackRecord != null) {
            Attack reserves = new Attack();
            reserves.armyComp = attackRecord.armyComp;
            reserves.battleID = attackRecord.battleID;
            reserves.cityID = attackRecord.cityID;
            mergeIdle(reserves.combatResults, attackRecord.combatResults);
            mergeAttack(reserves.replay, attackRecord.replay);
            reserves.searchID = attackRecord.searchID;
            reserves.userID = attackRecord.userID;
            reserves.warID = attackRecord.warID;
            matchData = reserves;
        } else if (defenseRecord != null) {
            SinglePlayerAttack reserves = new SinglePlayerAttack();
            reserves.armyComp = defenseRecord.armyComp;
            mergeIdle(reserves.combatResults, defenseRecord.combatResults);
            reserves.levelID = defenseRecord.levelID;
            mergeAttack(reserves.replay, defenseRecord.replay);
            matchData = reserves;
        }

        // Sends only while the task is not waiting on the timer, which keeps a single run pending;
        // after sending, the same task is scheduled again 10 to 20 seconds out.
        if (matchData != null && !refreshTask.isScheduled()) {
            // Send the snapshot and schedule the next one.
            GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
            app.getConnection().send(matchData);
            Timer.schedule(refreshTask, MathUtils.random(10, 20));
        }
    }

    /**
     * Deducts the resources stolen in a multiplayer attack and records the
     * amounts taken from each building.
     */
    public static void applyMultiplayerLosses(Player user, BattleState state, OnlineAttackSync result) {

        // Each total is clamped at zero: 500 gold with 700 stolen leaves 0, not -200. The two
        // strings go to the setters as labels for the change.
        user.setGold(Math.max(0, user.getGold() - result.stolenGold), "multi-player attack", "online");
        user.setStone(Math.max(0, user.getStone() - result.stolenStone), "multi-player attack", "online");
        user.setTitanite(Math.max(0, user.getTitanite() - result.stolenTitanite), "multi-player attack", "online");

        // Per-building amounts are added to what was already plundered; IDs with no matching unit
        // are skipped.
        for (Map.Entry<Long, Integer> attack : result.stolenResources.entrySet()) {
            ArmyUnit unit = state.getUnitById(attack.getKey());
            if (unit != null) {
                int current = unit.getPlunderedAmount();
                unit.setPlunderedAmount(current + attack.getValue());
            }
        }
    }

    /**
     * Fingerprint of a unit from its type, level, current health cut to an int and damage per
     * second from UnitStats.
     */
    public static String unitHash(Unit unit) {
        return computeHash(unit.getUnitType(), unit.getLevel(), (int) unit.getHealthValue(), UnitStats.getDamagePerSecond(unit.getUnitType(), unit.getLevel()));
    }

    /**
     * Same fingerprint for a hero building, with damage per second from HeroStats.calculateDps.
     */
    public static String heroHash(Building heroBuilding) {
        return computeHash(heroBuilding.getUnitType(), heroBuilding.getLevel(), (int) heroBuilding.getHealthValue(), HeroStats.calculateDps(heroBuilding));
    }

    /**
     * MD5 over the four values as strings. Because of Float.toString, any change in
     * damagePerSecond's printed form gives a different hash. The callers put level in strength and
     * current health in maxHealth.
     */
    public static String computeHash(UnitKind type, int strength, int maxHealth, float damagePerSecond) {
        return HashUtil.hash("MD5", type.name(), Integer.toString(strength), Integer.toString(maxHealth), Float.toString(damagePerSecond));
    }

    /**
     * Drops every battle record except the hold record, which takeIdle clears, and cancels any
     * refresh task; clock and matchState are left as they are.
     */
    public static void clearPending() {
        raidRecord = null;
        scoutRecord = null;
        defenseRecord = null;
        pendingRecord = null;
        attackRecord = null;
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * True only for the two kinds that resumePending syncs.
     */
    public static boolean hasPending() {
        return defenseRecord != null || attackRecord != null;
    }

    /**
     * Charges the amount matchFeeFor returns; failures from RewardGranter.spendCurrency propagate
     * as ClientErrorException.
     */
    public static void chargeMatchFee(Player user) throws ClientErrorException {
        RewardGranter.spendCurrency(user, ResourceType.GOLD, matchFeeFor(user), new String[]{ "find match" });
    }

    /**
     * The fee is 0 when the player has no PLAINS tile; otherwise it is the town center level bonus
     * for that tile's player count.
     */
    public static int matchFeeFor(Player user) {

        int gold = 0;
        BattleState base = user.getTile(ZoneType.PLAINS);
        if (base != null) {
            gold = BuildingStats.getLevelBonus(BuildingType.TOWN_CENTER, base.getPlayerCount());
        }
        return gold;
    }

    /**
     * Any star at all means the battle is treated as won.
     */
    public static boolean hasCollectable(City city) {
        return city.getStars() > 0;
    }

    /**
     * Moves the share of the building's loot that matches its damage into the
     * city's looted totals and returns the gold, stone and experience gained.
     */
    public static CountHolder collectProduction(ArmyUnit unit, City ownerCity, float multiplier) {

        // first holds gold, second stone and third experience; only the fields for the amounts
        // this building type yields are set.
        CountHolder ledger = new CountHolder();
        // Share of the building destroyed, 0 to 1 for a positive max health; negative health is
        // clamped, so overkill counts as fully destroyed. 40 of 100 health left gives 0.6.
        float destroyedPct = 1.0f - (Math.max(0.0f, unit.getHealthValue()) / unit.getMaxHealth());

        CombatBuildingExtra buildingData;

        // Each case turns the share into deltas the same way: delta = (int)(amount * share -
        // alreadyTaken), then alreadyTaken = (int)(amount * share). With 1000 gold, 300 already
        // looted and share 0.6, the delta is 300 and goldLooted becomes 600, so repeated calls
        // only add the new part. Types without a case yield nothing.
        switch (unit.getBuildingType()) {
            case TOWN_CENTER:
                buildingData = ownerCity.getStatus(unit);
                if (buildingData != null) {
                    // Town centers yield every kind: the gold, stone and experience deltas go into
                    // the ledger and raise speed, range and armor, while the titanite, essence and
                    // shard deltas lower morale, focus and cooldown.
                    int goldDelta = (int) (buildingData.gold * destroyedPct - buildingData.goldLooted);
                    buildingData.goldLooted = (int) (buildingData.gold * destroyedPct);
                    ownerCity.setSpeed(ownerCity.getSpeed() + goldDelta);
                    ledger.first = goldDelta;
                    int titaniteDelta = (int) (buildingData.titaniteCapacity * destroyedPct - buildingData.titaniteCollected);
                    buildingData.titaniteCollected = (int) (buildingData.titaniteCapacity * destroyedPct);
                    ownerCity.setMorale(ownerCity.getMorale() - titaniteDelta);
                    int stoneDelta = (int) (buildingData.stone * destroyedPct - buildingData.stoneLooted);
                    buildingData.stoneLooted = (int) (buildingData.stone * destroyedPct);
                    ownerCity.setRange(ownerCity.getRange() + stoneDelta);
                    ledger.second = stoneDelta;
                    int essenceDelta = (int) (buildingData.essenceCapacity * destroyedPct - buildingData.essenceCollected);
                    buildingData.essenceCollected = (int) (buildingData.essenceCapacity * destroyedPct);
                    ownerCity.setFocus(ownerCity.getFocus() - essenceDelta);
                    int xpDelta = (int) (buildingData.titanite * destroyedPct - buildingData.xpCollected);
                    buildingData.xpCollected = (int) (buildingData.titanite * destroyedPct);
                    ownerCity.setArmor(ownerCity.getArmor() + xpDelta);
                    ledger.third = xpDelta;
                    int shardDelta = (int) (buildingData.shardCapacity * destroyedPct - buildingData.shardCollected);
                    buildingData.shardCollected = (int) (destroyedPct * buildingData.shardCapacity);
                    ownerCity.setCooldown(ownerCity.getCooldown() - shardDelta);
                }
                break;

            // Gold buildings move gold and titanite only.
            case GOLD_MINE:
            case GOLD_STORAGE:
                buildingData = ownerCity.getStatus(unit);
                if (buildingData != null) {
                    int storedGoldDelta = (int) (buildingData.gold * destroyedPct - buildingData.goldLooted);
                    buildingData.goldLooted = (int) (buildingData.gold * destroyedPct);
                    ownerCity.setSpeed(ownerCity.getSpeed() + storedGoldDelta);
                    ledger.first = storedGoldDelta;
                    int storedTitaniteDelta = (int) (buildingData.titaniteCapacity * destroyedPct - buildingData.titaniteCollected);
                    buildingData.titaniteCollected = (int) (destroyedPct * buildingData.titaniteCapacity);
                    ownerCity.setMorale(ownerCity.getMorale() - storedTitaniteDelta);
                }
                break;

            // Stone buildings move stone and essence only.
            case STONE_QUARRY:
            case STONE_STORAGE:
                buildingData = ownerCity.getStatus(unit);
                if (buildingData != null) {
                    int storedStoneDelta = (int) (buildingData.stone * destroyedPct - buildingData.stoneLooted);
                    buildingData.stoneLooted = (int) (buildingData.stone * destroyedPct);
                    ownerCity.setRange(ownerCity.getRange() + storedStoneDelta);
                    ledger.second = storedStoneDelta;
                    int storedEssenceDelta = (int) (buildingData.essenceCapacity * destroyedPct - buildingData.essenceCollected);
                    buildingData.essenceCollected = (int) (destroyedPct * buildingData.essenceCapacity);
                    ownerCity.setFocus(ownerCity.getFocus() - storedEssenceDelta);
                }
                break;

            // Taverns move experience, read from the titanite field, and shards only.
            case TITAN_TAVERN:
                buildingData = ownerCity.getStatus(unit);
                if (buildingData != null) {
                    int storedXpDelta = (int) (buildingData.titanite * destroyedPct - buildingData.xpCollected);
                    buildingData.xpCollected = (int) (buildingData.titanite * destroyedPct);
                    ownerCity.setArmor(ownerCity.getArmor() + storedXpDelta);
                    ledger.third = storedXpDelta;
                    int storedShardDelta = (int) (buildingData.shardCapacity * destroyedPct - buildingData.shardCollected);
                    buildingData.shardCollected = (int) (destroyedPct * buildingData.shardCapacity);
                    ownerCity.setCooldown(ownerCity.getCooldown() - storedShardDelta);
                }
                break;
        }

        return ledger;
    }

    /**
     * Walls and water add 0 to both energy and max energy, so destroying them never changes
     * destruction progress; every other type adds 1.
     */
    public static int passableCost(ArmyUnit unit) {
        switch (unit.getBuildingType()) {
            case WALL:
            case WATER:
            case WATER2:
                return 0;
        }
        return 1;
    }

    /**
     * Maps 1 to 3 stars to their status; anything else, including 0, negatives and values above 3,
     * gives NONE.
     */
    public static VictoryStatus starRankOf(int stars) {
        switch (stars) {
            case 1:
                return VictoryStatus.ONE_STAR;
            case 2:
                return VictoryStatus.TWO_STAR;
            case 3:
                return VictoryStatus.THREE_STAR;
            default:
                return VictoryStatus.NONE;
        }
    }

    /**
     * Inverse of starRankOf for 0 to 3 stars; NONE and any other status give 0.
     */
    public static int starCount(VictoryStatus status) {
        switch (status) {
            case ONE_STAR:
                return 1;
            case TWO_STAR:
                return 2;
            case THREE_STAR:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Splits the given count into three portions, one per star, and sums the
     * portions of the stars reached by the first count but not by the second.
     */
    public static int computeStarUpgradeCost(int startStars, int targetStars, int unitCount) {

        // The three portions always sum to unitCount. For 10 units: floor(10/3) = 3 with remainder
        // 1, so the portions are 3, 3 and 4. For 11 units they are 3, 4 and 4.
        int cost = 0;
        int zeroStarCost = (int) Math.floor(unitCount / 3f);
        int oneStarCost = zeroStarCost + (unitCount % 3 == 2 ? 1 : 0);
        int twoStarCost = zeroStarCost + (unitCount % 3 >= 1 ? 1 : 0);
        // A portion counts when startStars reaches that star and targetStars does not. Going from
        // 3 stars to 1 with 10 units adds the second and third portions, 3 + 4 = 7. When
        // targetStars is not below startStars the result is 0.
        if (startStars >= 1 && targetStars < 1) {
            cost += zeroStarCost;
        }
        if (startStars >= 2 && targetStars < 2) {
            cost += oneStarCost;
        }
        if (startStars >= 3 && targetStars < 3) {
            cost += twoStarCost;
        }

        return cost;
    }

    /**
     * Builds the queued action that pays the gold fee for finding a match,
     * or returns null when no payment option is available.
     */
    public static QueuedAction createFindMatchOrder(PlayerData playerData, long createAfter) {
        // Stays null when createResourceOption offers no way to pay, and the null is returned.
        QueuedAction queuedFindMatchAction = null;

        // Uses the same fee as chargeMatchFee.
        int fee = matchFeeFor(playerData);
        QueueItem option = QueueActions.createResourceOption(playerData, ResourceType.GOLD, fee, "find match", "");
        if (option != null) {
            queuedFindMatchAction = new QueuedAction();
            queuedFindMatchAction.items.add(option);
        }

        if (queuedFindMatchAction != null) {
            // The action is keyed by the localized FIND_MATCH text.
            queuedFindMatchAction.key = Localizer.getGenericText("FIND_MATCH");
        }
        return queuedFindMatchAction;
    }

    /**
     * Builds new status objects holding only building ID and health ratio, so a sync does not
     * change the live statuses in matchState.
     */
    private static void mergeIdle(CombatResults cr, CombatResults reserves) {
        Map<Long, CombatBuildingExtra> lookup = new HashMap<>();
        Iterator<CombatBuildingExtra> extras = matchState.getAllStatuses().iterator();
        try {
            while (extras.hasNext()) {
                CombatBuildingExtra e = extras.next();
                CombatBuildingExtra copy = new CombatBuildingExtra();
                copy.buildingID = e.buildingID;
                copy.healthRatio = e.healthRatio;
                lookup.put(copy.buildingID, copy);
            }
        } finally {
            IteratorHelper.markFinished(extras);
        }

        Iterator<ArmyUnit> units = matchState.getUnits().iterator();
        try {
            while (units.hasNext()) {
                ArmyUnit unit = units.next();
                // Each copy's ratio is refreshed from the live unit as lost health, as
                // finalizeIdle does; a unit needs a status in matchState to have a copy here.
                CombatBuildingExtra extra = lookup.get(unit.getId());
                extra.healthRatio = 1.0f - (unit.getHealthValue() / unit.getMaxHealth());
            }
        } finally {
            IteratorHelper.markFinished(units);
        }

        Iterator<CombatBuildingExtra> values = lookup.values().iterator();
        try {
            while (values.hasNext()) {
                CombatBuildingExtra extra = values.next();
                cr.combatBuildingExtras.add(extra);
            }
        } finally {
            IteratorHelper.markFinished(values);
        }

        // Sync copies are always flagged as surrendered and as auto sync. startTime refers to the
        // same object as in the live record, not a copy.
        cr.didSurrender = true;
        cr.isAutoSync = true;
        cr.unitDeaths.addAll(reserves.unitDeaths);
        cr.startTime = reserves.startTime;
    }

    private static void mergeAttack(Replay target, Replay reserves) {
        target.activateSkillActions.addAll(reserves.activateSkillActions);
        // The end tick is the clock's current turn at sync time; the start tick and the action
        // lists come from the live replay.
        target.combatEndTick = clock.getTurn();
        target.combatStartTick = reserves.combatStartTick;
        target.deployActions.addAll(reserves.deployActions);
        target.deployHeroActions.addAll(reserves.deployHeroActions);
    }

    /**
     * Each death goes to exactly one record, the first non-null one in this order.
     */
    public static void addEvent(UnitDeath event) {
        if (attackRecord != null) {
            attackRecord.combatResults.unitDeaths.add(event);
        } else if (pendingRecord != null) {
            pendingRecord.combatResults.unitDeaths.add(event);
        } else if (defenseRecord != null) {
            defenseRecord.combatResults.unitDeaths.add(event);
        } else if (scoutRecord != null) {
            scoutRecord.combatResults.unitDeaths.add(event);
        } else if (raidRecord != null) {
            raidRecord.combatResults.unitDeaths.add(event);
        } else if (idleRecord != null) {
            idleRecord.unitDeaths.add(event);
        }
    }

    public static void completeBuilding(City state, ArmyUnit building) {
        // Setting the ratio to 1 matches the full-loss value finalizeIdle writes for a building at
        // zero health.
        state.getStatus(building).healthRatio = 1.0f;
        // Ratios before and after are compared so the half-destruction star is given once, on the
        // call that crosses 0.5, and not on every later one.
        float prevScore = state.getEnergyRatio();
        state.setEnergy(state.getEnergy() + passableCost(building));
        float nextScore = state.getEnergyRatio();
        if (building.getBuildingType() == BuildingType.TOWN_CENTER) {
            // Destroying the town center earns a star.
            state.setStars(state.getStars() + 1);
        }
        if (prevScore < 0.5f && nextScore >= 0.5f) {
            // Crossing half destruction earns a star.
            state.setStars(state.getStars() + 1);
        }
        // Full destruction sets the count to 3 outright, so the stars added above for the town
        // center and the half mark never push it past 3.
        if (nextScore >= 1.0f) {
            // Full destruction grants all three stars.
            state.setStars(3);
        }
    }
}
