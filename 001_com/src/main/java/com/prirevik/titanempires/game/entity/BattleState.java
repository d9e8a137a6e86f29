package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.game.MapGrid;

import java.util.Random;

/**
 * Read and write view of one battle: turn and round counters, the random source, units, critters,
 * events and listeners.
 */
public interface BattleState {

    int getTurnCount();

    MapGrid getGame();

    int getPlayerCount();

    EntityFactory<EffectEntity> getListenerQueue();

    EntityFactory<Building> getQueue();

    void setRound(int roundNumber);

    int getIndex();

    void setTurn(int currentTurn);

    void setSpeed(float playbackSpeed);

    /**
     * Shared random source for the battle, so its call order affects results.
     */
    Random getRandom();

    void addUnitEntry(ArmyUnit gameUnit);

    int getSize();

    void addUnit(BuildingType unit, int level);

    /**
     * Looks up a unit by building type; findUnitById and getUnitById both look up by id.
     */
    ArmyUnit findUnit(BuildingType unit);

    long getTime();

    ArmyUnit findUnitById(long unit);

    Iterable<? extends ArmyUnit> getUnits();

    ArmyUnit getUnitById(long unit);

    ZoneType getRules();

    void removeUnit(ArmyUnit unit);

    /**
     * Critters, events, effect listeners and obstacle listeners each have their own removal
     * method.
     */
    void removeCritter(CritterEntity critter);

    void removeEvent(Unit event);

    void removeEffectListener(EffectEntity listener);

    void removeListener(Obstacle listener);

    void addEvent(Unit event);

    /**
     * Number of current events of the given kind.
     */
    int getCountOf(ResourceType kind);

    void addListener(EffectEntity listener);

    Iterable<? extends Unit> getEvents();

    Iterable<? extends Obstacle> getListeners();

    long getTotal();

    long getElapsed();

    int getPhase();

    Iterable<ResourceStock> getPieces();

}
