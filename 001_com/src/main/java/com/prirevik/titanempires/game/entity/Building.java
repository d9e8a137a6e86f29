package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitType;

/**
 * A unit that is a building: unit counts, garrison slots, skills, rarity and build timing.
 */
public interface Building extends Unit
{
    int getUnitCount(UnitType type);

    /**
     * Gets the garrison slot for the given item type.
     */
    Garrison getSlot(ItemType resource);

    CombatSkill getCombatSkill(SkillType type);

    void setBuildTime(long time);

    void setRarity(Rarity rarity);

    void setUnitCount(UnitType type, int count);

    void addSkill(Skill skill);

    void addSlot(Garrison slot);

    void addCombatSkill(CombatSkill skill);

    /**
     * Looks for the garrison slot that holds the given item type.
     */
    Garrison findSlot(ItemType resource);

    void setBuildStart(long buildStart);

    Rarity getRarity();

    long getBuildTime();

    int getBuildingLevel();

    Iterable<Skill> getSkills();

    Iterable<? extends Garrison> getSlots();

    void clearSlots();

    /**
     * Whether construction has finished.
     */
    boolean isComplete();

    long getBuildStart();

    int getCapacity();

    int getMaxLevel();
}
