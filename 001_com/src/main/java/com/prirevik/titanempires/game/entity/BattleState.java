/*
 * Contract for the state of one battle or base: its army units, event units, obstacles,
 * projectiles and critter removal, the turn and round counters, game time and elapsed time, a
 * shared random source and the map grid. Units can be looked up by id or by building type,
 * resources counted by type, and units or power added by building type and level. Factories for
 * effect entities and buildings are exposed through getListenerQueue and getQueue.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.MapGrid;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ResourceStock;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ZoneType;
import java.util.Random;

public interface BattleState
{
    Iterable<ArmyUnit> getUnits();

    int getTurnCount();

    int getPlayerCount();

    void setRound(int turn);

    void addUnitEntry(ArmyUnit unit);

    void removeUnit(ArmyUnit unit);

    Iterable<Unit> getEvents();

    void addEvent(Unit force);

    void removeEvent(Unit force);

    MapGrid getGame();

    long getTime();

    Random getRandom();

    ArmyUnit getUnitById(long id);

    ArmyUnit findUnitById(long id);

    Iterable<Obstacle> getListeners();

    int getSize();

    void removeObstacle(Obstacle effect);

    void removeProjectile(EffectEntity projectile);

    void addProjectile(EffectEntity projectile);

    EntityFactory<EffectEntity> getListenerQueue();

    EntityFactory<Building> getQueue();

    int getIndex();

    ZoneType getRules();

    long getElapsed();

    void setSpeed(float speed);

    Iterable<ResourceStock> getPieces();

    void addUnit(BuildingType id, int level);

    int getWarcampTotal();

    void setTurn(int itemLevel);

    void removeCritter(CritterEntity child);

    ArmyUnit findUnit(BuildingType buildingType);

    int getCountOf(ResourceType resourceType);

    long getTotal();

    long getId();

    /** Adds to the base's power, the sum of its buildings' power by level. */
    void addPower(int amount);
}
