package com.prirevik.titanempires.game.logic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.game.QueueActions;
import com.prirevik.titanempires.game.QueueItem;
import com.prirevik.titanempires.game.QueuedAction;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.ItemStackEvent;
import com.prirevik.titanempires.messages.AchievementType;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.Localizer;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for a barracks training queue; the queue timer, end time and per-type counts live
 * on the ArmyUnit passed in.
 */
public abstract class UnitTraining {

    /** Every trainable unit type that isn't a hero, sorted by {@link #UNIT_ORDER} */
    public static Array<UnitKind> trainableUnits;

    /**
     * Held as a double so toEssenceCost divides in floating point before rounding up.
     */
    private static final double MINUTE_MILLIS = TimeUnit.MILLISECONDS.convert( 1, TimeUnit.MINUTES );

    public static final Comparator<UnitKind> UNIT_ORDER = new UnitTypeComparator();

    public static Array<UnitKind> getTrainableUnits() {
        return trainableUnits;
    }

    static {
        // The true argument makes the array ordered, so the sort below is kept in iteration order.
        trainableUnits = new Array<UnitKind>( true, 16 );
        for ( UnitKind unitType : UnitKind.values() ) {
            if ( !HeroStats.isHero( unitType ) && UnitStats.isTrainable( unitType ) ) {
                trainableUnits.add( unitType );
            }
        }
        // Sorted once at class load; UNIT_ORDER must already be initialized, which holds because
        // its field is declared above this block.
        trainableUnits.sort( UNIT_ORDER );
    }

    /**
     * Sums housing cost times count over the army's slots; a null army or null stats gives 0.
     */
    public static int getArmyHousing( ArmyUnit army ) {
        int housing = 0;
        if ( army != null && army.getStats() != null ) {
            for ( UnitSummary slot : army.getStats() ) {
                int count = slot.count;
                housing += UnitStats.getHousingCost( slot.type ) * count;
            }
        }
        return housing;
    }

    /**
     * Sums housing cost times count over every type the player's unit stats hold.
     */
    public static int getQueuedHousing( Player player ) {
        UnitStatProvider itemStack = player.getNotifierView();
        int housing = 0;
        for ( UnitKind type : itemStack.getStatTypes() ) {
            int housingCost = UnitStats.getHousingCost( type );
            int count = itemStack.getStat( type );
            housing += housingCost * count;
        }
        return housing;
    }

    /**
     * Adds some units to the barracks' training queue, charging their gold cost
     */
    public static void trainUnit( UnitKind unitType, int number, ArmyUnit army, BattleState battleState, Player player, long startTime )
            throws ClientErrorException {
        // Nothing to train
        if ( number <= 0 ) {
            return;
        }

        // Check for errors
        ServerError error = getTrainError( unitType, number, army, battleState, player );
        if ( error != null ) {
            throw new ClientErrorException( error );
        }

        // Spend the money
        int cost = player.getObjectCount( unitType );
        // Gold is charged before the units are queued, so a failed spend throws and leaves the
        // queue untouched.
        chargeTrainCost( unitType, cost, player, number );

        // Add units to queue
        addUnitToQueue( army, unitType, number, startTime );
    }

    public static boolean isHousingFull( ArmyUnit army, BattleState battleState, Player player ) {
        int armyHousing = getArmyHousing( army );
        int queuedHousing = getQueuedHousing( player );
        int capacity = RewardGranter.getMaxArmy( player );
        // Uses >= so an army exactly at capacity counts as full, while getTrainError only rejects
        // totals strictly above capacity.
        return armyHousing + queuedHousing >= capacity;
    }

    /**
     * Tells if there will be any reason that the given unit cannot be trained (research too low, no room, too many unit types)
     */
    public static ServerError getTrainError( UnitKind unitType, int number, ArmyUnit army, BattleState battleState, Player player ) {
        ServerError error = null;

        // Can't train without enough research level
        int range = UnitStats.getRange( unitType );
        // The research building level must be at least the unit's range value; this check is made
        // first, so it wins over housing or type-limit errors.
        if ( ResearchLogic.getResearchBuildingLevel( army.getBattleState() ) < range ) {
            error = ServerError.NEED_TO_UPGRADE_RESEARCH;
        }

        // Can't train without enough housing
        else if ( (long)getArmyHousing( army ) + (long)UnitStats.getHousingCost( unitType ) * number + getQueuedHousing( player ) > RewardGranter
                .getMaxArmy( player ) ) {
            error = ServerError.NOT_ENOUGH_HOUSING;
        }

        // Can't train if player has reached the maximum number of unit types
        else {
            UnitStatProvider unitStatProvider = player.getNotifierView();
            // The unit counts as already present if it appears in the player's stats or the army's
            // slots; present types never hit the limit.
            boolean created = false;
            int reachedTypes = 0;
            for ( UnitKind type : unitStatProvider.getStatTypes() ) {
                created = type == unitType || created;
                ++reachedTypes;
            }
            for ( UnitSummary numCreatedOfType : army.getStats() ) {
                if ( numCreatedOfType.type == unitType ) {
                    created = true;
                }
                int queueStat = unitStatProvider.getStat( numCreatedOfType.type );
                if ( queueStat == 0 ) {
                    // Army slot types are counted only when the player has none of that type, so a
                    // type in both places counts once.
                    ++reachedTypes;
                }
            }
            // Exactly 6 distinct types blocks a new one; retrainUnits enforces the same limit with
            // size() > 6.
            if ( !created && reachedTypes == 6 ) {
                error = ServerError.REACHED_UNIT_TYPE_LIMIT;
            }
        }
        return error;
    }

    /**
     * Remove units from the queue, refunding them
     */
    public static boolean removeUnits( UnitKind unitType, int numberToRemove, ArmyUnit armyBuilding, Player player, long currentTime ) {
        // Get how many of the given type are in the queue
        int numInQueue = 0;
        for ( UnitSummary slot : armyBuilding.getStats() ) {
            // The last slot of the matching type wins; if none matches, the count stays 0 and
            // nothing is refunded.
            numInQueue = slot.type == unitType ? slot.count : numInQueue;
        }
        boolean full = false;
        // Clamped to [0, numInQueue], so a negative or oversized request refunds nothing extra.
        numberToRemove = Math.max( 0, Math.min( numInQueue, numberToRemove ) );

        // Refund how many were removed
        int cost = player.getObjectCount( unitType );
        // The refund happens before the queue is adjusted and uses the player's current unit
        // level.
        refundTrainCost( unitType, cost, player, numberToRemove );

        // Adjust queue and timing
        int statBonus = armyBuilding.getStatBonus( unitType, numberToRemove );
        for ( UnitSummary slot : armyBuilding.getStats() ) {
            // The loop body runs at most once: it only tests whether any slot remains, then
            // breaks.
            if ( statBonus == 0 ) {
                // Restart the queue timer from now
                armyBuilding.setBuildTime( currentTime );

                // Reset the training end time
                long newTimerTime = getQueueDuration( armyBuilding, currentTime, false );
                armyBuilding.setTimerTotalTime( newTimerTime );
            }
            full = true;
            break;
        }
        // If this makes the queue empty, clear the construction timer
        if ( !full && armyBuilding.getUpgradeTime() <= 0 ) {
            armyBuilding.setBuildTime( 0 );
            armyBuilding.setTimerTotalTime( 0 );
        }
        return full;
    }

    /**
     * Remove the gold cost of training from the player
     */
    public static void chargeTrainCost( UnitKind unitType, int level, Player player, int numUnits ) throws ClientErrorException {
        // Gold cost is the per-unit level cost times the count, for example 50 gold times 4 units
        // is 200.
        int cost = UnitStats.getIntLevel( unitType, level ) * numUnits;
        RewardGranter.spendCurrency( player, ResourceType.GOLD, cost, new String[] { "train unit", unitType.name() } );
    }

    /** @see #chargeTrainCost(UnitKind, int, Player, int) */
    public static void refundTrainCost( UnitKind unitType, int level, Player player, int numUnits ) {
        int cost = UnitStats.getIntLevel( unitType, level ) * numUnits;
        RewardGranter.addCurrency( player, ResourceType.GOLD, cost, true, new String[] { "refund train unit", unitType.name() } );
    }

    /**
     * Gets the time it will take to train this unit at the given time, factoring in the creation speed boost and the level of the barracks
     */
    public static long getUnitTrainTime( UnitKind unitType, ArmyUnit armyUnit, long time ) {
        // Get the time per space in seconds, convert it to milliseconds and multiply by the number of spaces the unit type takes
        double unitTrainTime = GameConstants.getIntValue( GameConstant.TRAIN_TIME_PER_SPACE ) * 1000 * UnitStats.getHousingCost( unitType ) * 1L;

        // Divide by one plus the speed upgrade level
        unitTrainTime /= ( BuildingStats.getLevelValue( armyUnit.getBuildingType(), armyUnit.getLevel() ) + 1.0 );

        // Divide by the boost factor, if such a boost applies
        unitTrainTime /= ( time < armyUnit.getBoostEndTime() ) ? GameConstants.getIntValue( GameConstant.BOOST_SPEED ) : 1;

        return Math.round( unitTrainTime );
    }

    /**
     * Gets the time it will take for all items in this building's queue to finish, starting now
     */
    public static long getQueueDuration( ArmyUnit armyBuilding, long trainingStart, boolean ignoreTimerState ) {
        long queueStartTime = armyBuilding.getBuildTime();
        // A zero timer means the queue is idle, so its duration is 0.
        if ( queueStartTime == 0 ) {
            return 0;
        }
        long duration = 0;
        for ( UnitSummary numToTrain : armyBuilding.getStats() ) {
            // Unless the timer state is ignored, each slot starts after the ones before it
            duration += getUnitTrainTime( numToTrain.type, armyBuilding, ( ignoreTimerState ? 0 : duration ) + trainingStart ) * numToTrain.count;
        }
        // Subtracts the time already spent since the queue started, so the result is the time
        // remaining from trainingStart.
        duration -= trainingStart - queueStartTime;
        return duration;
    }

    /**
     * Gets the time left on the training queue, optionally completing the units that have already finished first
     */
    public static long getTrainingTimeLeft( ArmyUnit armyBuilding, BattleState battleState, Player player, long time, boolean ignoreTimerState,
            boolean applyChanges ) {
        if ( applyChanges ) {
            // Complete finished units
            completeFinishedUnits( armyBuilding, player, time );
        }

        // Read again after completion, since finishing units may have cleared the timer.
        return ( armyBuilding.getBuildTime() == 0 ) ? 0 : getQueueDuration( armyBuilding, time, ignoreTimerState );
    }

    /**
     * Takes completed units off the front of the queue and adds them to the player's army
     */
    private static void completeFinishedUnits( ArmyUnit armyBuilding, Player player, long time ) {
        long queueStartTime;
        queue:
        while ( ( queueStartTime = armyBuilding.getBuildTime() ) != 0 ) {
            Array<UnitSummary> unitsInQueue = armyBuilding.getStats();
            for ( UnitSummary numToTrain : unitsInQueue ) {
                long unitTrainTime = getUnitTrainTime( numToTrain.type, armyBuilding, queueStartTime );
                if ( queueStartTime + unitTrainTime <= time ) {
                    // Complete one unit of this type
                    completeOneUnit( armyBuilding, numToTrain.type, player );
                    continue queue;
                }
                // The head unit is still unfinished, so nothing behind it can be done yet.
                return;
            }

            // Queue should be cleared
            armyBuilding.setBuildTime( 0 );
            return;
        }
    }

    /**
     * Complete one unit
     */
    private static void completeOneUnit( ArmyUnit armyBuilding, UnitKind unitType, Player player ) {
        armyBuilding.getStatBonus( unitType, 1 );
        if ( armyBuilding.getStats().iterator().hasNext() ) {
            // Start timing the next unit from the end of this one
            long trainTime = getUnitTrainTime( unitType, armyBuilding, armyBuilding.getBuildTime() );
            // The timer moves forward by one unit's train time, so the next unit starts where this
            // one ended rather than at the current time.
            armyBuilding.setBuildTime( trainTime + armyBuilding.getBuildTime() );
        }
        // If this makes the queue empty, clear the construction timer
        else if ( armyBuilding.getUpgradeTime() <= 0 ) {
            armyBuilding.setBuildTime( 0 );
            armyBuilding.setTimerTotalTime( 0 );
        }

        // Apply changes
        applyUnitsAdded( armyBuilding, unitType, 1, player, false );

        // The achievement is updated with the player's total unit count after each completion.
        player.getGameState().onStep( player, AchievementType.YOU_AND_WHAT_ARMY, player.getNotifierView().getCount() );
    }

    /**
     * Creates a QueuedAction representing the initiation of training units
     */
    public static QueuedAction createTrainOrder( final UnitKind unitType, int number, CityBuilding armyBuilding, CityWorld cityData, PlayerData playerData,
            long time ) {
        QueuedAction queuedAction = null;

        // CityBuilding, CityWorld and PlayerData are passed where getTrainError expects ArmyUnit,
        // BattleState and Player.
        final ServerError trainError = getTrainError( unitType, number, armyBuilding, cityData, playerData );

        if ( trainError == null ) {
            // Get the cost of training the units
            final int unitLevel = playerData.getObjectCount( unitType );
            int cost = UnitStats.getIntLevel( unitType, unitLevel ) * number;

            // Add gold as a purchase option
            QueueItem item = QueueActions.createResourceOption( playerData, ResourceType.GOLD, cost, "train unit", unitType.name() );
            // If no resource option is created, the result is null.
            if ( item != null ) {
                // Add it to the list
                queuedAction = new QueuedAction();
                queuedAction.items.add( item );
            }
        }

        if ( queuedAction != null ) {
            queuedAction.key = Localizer.getUnitName( unitType );
        }
        return queuedAction;
    }

    public static void finishTraining( ArmyUnit armyBuilding, Player player, long time ) throws ClientErrorException {
        finishTrainingQueue( armyBuilding, player, time, false );
    }

    public static void finishTrainingQueue( ArmyUnit armyBuilding, Player player, long time, boolean isFromAPIRequest ) throws ClientErrorException {
        int cost = getQueueFinishCost( armyBuilding, player, time );
        // API requests skip the charge but still complete the queue.
        if ( cost > 0 && !isFromAPIRequest ) {
            // Chooses essence or diamonds based on the cost, and spends that currency before any
            // units are added.
            ResourceType type = RewardGranter.getEssenceOrDiamonds( player, cost );
            RewardGranter.spendCurrency( player, type, cost, new String[] { "finish units" } );
        }

        queue:
        while ( armyBuilding.getBuildTime() != 0 ) {
            Array<UnitSummary> unitsInQueue = armyBuilding.getStats();
            for ( UnitSummary numToTrain : unitsInQueue ) {
                // Finish the first slot of the queue
                armyBuilding.getStatBonus( numToTrain.type, numToTrain.count );
                applyUnitsAdded( armyBuilding, numToTrain.type, numToTrain.count, player, true );
                continue queue;
            }

            // Queue should be cleared
            armyBuilding.setBuildTime( 0 );
            break;
        }

        // If this makes the queue empty, clear the construction timer
        if ( armyBuilding.getUpgradeTime() <= 0 ) {
            armyBuilding.setBuildTime( 0 );
            armyBuilding.setTimerTotalTime( 0 );
        }

        player.getGameState().onStep( player, AchievementType.YOU_AND_WHAT_ARMY, player.getNotifierView().getCount() );
    }

    /**
     * Gets the essence cost of finishing the given barracks queue, plus half the remaining time of the player's sleeping buildings
     */
    public static int getFinishEssenceCost( ArmyUnit armyBuilding, Player player, long time ) {
        long unitDurationToFinish = 0;

        // Find the player's sleeping buildings and add half their remaining time to the total
        for ( long buildingId : player.getNotifierView().getKeys() ) {
            Building building = player.getCity( buildingId );
            if ( building != null && TitanLogic.isSleeping( building, time ) ) {
                // Half of each sleeping building's remaining time is added; a building that has
                // already woken adds nothing.
                long timeRemaining = ( building.getLastUpdate() + TitanLogic.getSleepDuration( building ) - time ) / 2;
                if ( timeRemaining > 0 ) {
                    unitDurationToFinish += timeRemaining;
                }
            }
        }

        // Add the queue time
        if ( armyBuilding != null ) {
            // Passes ignoreTimerState as true, so every slot is priced at the current time's boost
            // state.
            long timeToFinish = getQueueDuration( armyBuilding, time, true );
            if ( timeToFinish > 0 ) {
                unitDurationToFinish += timeToFinish;
            }
        }

        return toEssenceCost( unitDurationToFinish );
    }

    /**
     * Calculates how much it will cost to finish the timed actions on the given barracks queue (does NOT count sleeping buildings)
     */
    public static int getQueueFinishCost( ArmyUnit armyBuilding, Player player, long time ) {
        long timeToFinish = getQueueDuration( armyBuilding, time, true );
        return toEssenceCost( timeToFinish );
    }

    /**
     * Converts time into an essence cost using variables in the constant values class
     */
    static int toEssenceCost( long timeToFinish ) {
        float unitCostPerMinute = GameConstants.getFloatValue( GameConstant.TRAIN_ESSENCE_PER_MINUTE );
        // Rounds up, so any positive time costs at least 1; negative time gives 0. For example,
        // 90000 ms at 2 per minute is 3.
        return (int)Math.max( 0, Math.ceil( timeToFinish * unitCostPerMinute / MINUTE_MILLIS ) );
    }

    /**
     * Creates a QueuedAction representing the use of essence/diamonds to finish training
     */
    public static QueuedAction createFinishOrder( CityBuilding armyBuilding, PlayerData playerData, long time ) {
        QueuedAction queuedAction = null;
        int essenceCost = getQueueFinishCost( armyBuilding, playerData, time );
        QueueItem item = QueueActions.createResourceOption(
                playerData,
                RewardGranter.getEssenceOrDiamonds( playerData, essenceCost ),
                essenceCost,
                "finish units",
                "" );
        if ( item != null ) {
            // Add it to the list
            queuedAction = new QueuedAction();
            queuedAction.items.add( item );
        }

        if ( queuedAction != null ) {
            queuedAction.key = Localizer.getGenericText( "FINISH_UNITS" );
        }
        return queuedAction;
    }

    private static void applyUnitsAdded( ArmyUnit army, UnitKind unitType, int amount, Player player, boolean boosted ) {
        // Add the units to the player's army
        int dbAmount = player.getNotifierView().getStat( unitType );
        player.getNotifierView().setStat( unitType, dbAmount + amount );

        EventBus.post( new ItemStackEvent( army, unitType, amount, boosted ) );
    }

    /**
     * The logic for retraining a player's army at the given moment, adding that army to the queue at the barracks and charging the retrain gold
     */
    public static void retrainUnits( ArmyUnit armyBuilding, BattleState battleState, Player player, long time ) throws ClientErrorException {
        // Check that each unit type of the retrain army can be trained and sum the housing it needs
        int reqSpaces = 0;
        // Copied into a TreeMap so types are checked and queued in a fixed key order.
        Map<UnitKind, Integer> retrainUnits = new TreeMap<>( player.getObjectCosts() );
        for ( Map.Entry<UnitKind, Integer> entry : retrainUnits.entrySet() ) {
            ServerError trainError = getTrainError( entry.getKey(), entry.getValue(), armyBuilding, battleState, player );
            if ( trainError != null ) {
                throw new ClientErrorException( trainError );
            }

            int count = entry.getValue();
            reqSpaces += UnitStats.getHousingCost( entry.getKey() ) * count;
        }
        // Housing is checked once for the whole retrain army, since the per-type checks above each
        // see only one type.
        if ( getArmyHousing( armyBuilding ) + reqSpaces + getQueuedHousing( player ) > RewardGranter.getMaxArmy( player ) ) {
            throw new ClientErrorException( ServerError.NOT_ENOUGH_HOUSING );
        }

        // Determine that unit retraining wouldn't exceed the number of unit types the player may have
        Set<UnitKind> allUnlockedTypes = new HashSet<>();
        for ( UnitKind unitType : player.getNotifierView().getStatTypes() ) {
            allUnlockedTypes.add( unitType );
        }

        // Add types that already exist in the queue
        for ( UnitSummary numStored : armyBuilding.getStats() ) {
            allUnlockedTypes.add( numStored.type );
        }

        // Retrain preference
        for ( UnitKind unitType : retrainUnits.keySet() ) {
            allUnlockedTypes.add( unitType );
        }

        // The union of owned, queued and retrain types may hold at most 6.
        if ( allUnlockedTypes.size() > 6 ) {
            throw new ClientErrorException( ServerError.REACHED_UNIT_TYPE_LIMIT );
        }

        // Charge gold before adding all units to queue
        int retrainCost = getRetrainCost( player );
        // All checks finish before the gold is spent, so a rejected retrain charges nothing.
        RewardGranter.spendCurrency( player, ResourceType.GOLD, retrainCost, new String[] { "retrain" } );
        for ( Map.Entry<UnitKind, Integer> entry : retrainUnits.entrySet() ) {
            addUnitToQueue( armyBuilding, entry.getKey(), entry.getValue(), time );
        }

        player.clearObjectCosts();
    }

    /**
     * Creates a QueuedAction representing the use of gold to retrain the army stored in a player's logic, or null if no option could be created
     */
    public static QueuedAction createRetrainOrder( PlayerData playerData, long time ) {
        QueuedAction queuedAction = null;

        QueueItem item = QueueActions.createResourceOption( playerData, ResourceType.GOLD, getRetrainCost( playerData ), "retrain units", "" );
        if ( item != null ) {
            // Add it to the list
            queuedAction = new QueuedAction();
            queuedAction.items.add( item );
        }

        if ( queuedAction != null ) {
            queuedAction.key = Localizer.getGenericText( "BUY_MISSING_GOLD" );
        }
        return queuedAction;
    }

    /** Calculates the gold cost of retraining the player's stored retrain army */
    public static int getRetrainCost( Player player ) {
        int goldCost = 0;
        for ( Map.Entry<UnitKind, Integer> entry : player.getObjectCosts().entrySet() ) {
            int count = entry.getValue();
            int level = player.getObjectCount( entry.getKey() );
            goldCost += UnitStats.getIntLevel( entry.getKey(), level ) * count;
        }
        return goldCost;
    }

    /**
     * Tells if the player's barracks can train at least one unit type whose gold cost the player can pay
     */
    public static boolean canTrainAnyUnit( Player player, BattleState battleState ) {
        // With no barracks this always returns false.
        ArmyUnit barracks = battleState.findUnit( BuildingType.BARRACKS );
        if ( barracks != null ) {
            for ( UnitKind type : getTrainableUnits() ) {
                ServerError error = getTrainError( type, 1, barracks, battleState, player );
                if ( error == null ) {
                    int level = player.getObjectCount( type );
                    int goldCost = UnitStats.getIntLevel( type, level );
                    // Only the cost of a single unit is compared against the player's gold.
                    if ( player.getGold() >= goldCost ) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Puts the given number of units into the queue of the given barracks and extends its training end time
     */
    private static void addUnitToQueue( ArmyUnit armyBuilding, UnitKind unitType, int numToTrain, long time ) {
        // setStat adds to the count already queued for this type.
        armyBuilding.setStat( unitType, numToTrain );
        // Only an idle queue starts its timer at time; a running queue keeps its original start.
        if ( armyBuilding.getBuildTime() == 0 ) {
            // If the queue is empty, set the timer
            armyBuilding.setBuildTime( time );
        }
        // Set the training end time
        long unitDuration = getUnitTrainTime( unitType, armyBuilding, time );
        // The end time grows by count times the per-unit time taken at the moment the units are
        // queued.
        armyBuilding.setTimerTotalTime( armyBuilding.getTimerTotalTime() + numToTrain * unitDuration );
    }

}
