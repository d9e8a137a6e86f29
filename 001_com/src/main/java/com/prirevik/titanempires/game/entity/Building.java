package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.combatskill.CombatSkill;
import com.prirevik.titanempires.messages.ItemType;
import com.prirevik.titanempires.messages.Rarity;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitType;
import com.prirevik.titanempires.messages.UnitKind;

/**
 * A unit that is a building: unit counts, garrison slots, skills, rarity and build timing.
 */
public interface Building extends Unit
{
    int getTypeBonus(UnitType type);

    void setTypeBonus(UnitType type, int value);

    long getLastUpdate();

    void setLastUpdate(long lastUpdate);

    int getSupportingPowerLevel();

    int getXp();

    Rarity getRarity();

    void setRarity(Rarity rarity);

    int getSlot();

    Iterable<Skill> getEquipment();

    void addEquipment(Skill item);

    Iterable<Garrison> getItems();

    Garrison findEffect(ItemType slot);

    void addEffect(Garrison item);

    Garrison removeEffect(ItemType slot);

    void clearBuffs();

    void addBuff(CombatSkill buff);

    CombatSkill findBuff(SkillType skill);

    boolean hasShield();

    long getShieldTime();

    void setShieldTime(long newTime);

    /** Marks a unit a skill summoned into the battle (an illusion), not one the player deployed. */
    void setSummoned(boolean summoned);

    /** The hero kind a summoned unit was made from. */
    void setFaction(UnitKind faction);

    /** The unit whose items feed this unit's stats: the unit itself. */
    Building getMasterStats();
}
