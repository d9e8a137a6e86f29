package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.AllianceMember;

/**
 * A city's units, members, production rates, stock and capacity figures.
 */
public interface City extends BattleState
{
    Iterable<? extends Unit> getUnitList();

    Iterable<AllianceMember> getMembers();

    boolean isDirty();

    int getTownCenterLevel();

    int getMaxBuildings();

    int getMaxGarrison();

    int getEssenceProduction();

    int getTitaniteProduction();

    int getGoldProduction();

    float getResourceRate();

    int getStorageCapacity();

    int getPopulation();

    /**
     * Advances the city to the given device time.
     */
    void update(long deviceTime, boolean isOwner);

    void setMember(ArmyUnit entry, AllianceMember eventType);

    void setEssenceStock(int x);

    /**
     * Looks up the alliance member tied to the given unit.
     */
    AllianceMember getMember(ArmyUnit owner);

    void setTitaniteStock(int y);

    /**
     * Marks whether the city has unsaved changes; isDirty reads it back.
     */
    void setDirty(boolean dirty);

    void setGoldStock(int z);

    void setMaxBuildings(int safemode);

    void setMaxGarrison(int maxLevel);

    void setEssenceProduction(int i);

    void setTitaniteProduction(int j);

    void setGoldProduction(int k);

    void setStorageCapacity(int health);

    void setPopulation(int l);

    void setTownCenterLevel(int tc);

    void setBuildingCount(int index);

    void setGarrisonCount(int strengthId);

    void setUnitCount(int type);

    void setTimeSpent(int reset);
}
