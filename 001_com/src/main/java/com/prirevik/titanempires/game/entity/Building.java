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
    int getTypeBonus(UnitType type);

    void setTypeBonus(UnitType type, int value);

    long getLastUpdate();

    void setLastUpdate(long lastUpdate);

    int getLevel2();

    int getXp();

    Rarity getRarity();

    void setRarity(Rarity rarity);

    int getSlot();

    Iterable<Skill> getEquipment();

    void addEquipment(Skill item);

    Iterable<Garrison> getEffects2();

    Garrison findEffect(ItemType slot);

    void addEffect(Garrison item);

    Garrison removeEffect(ItemType slot);

    void clearBuffs();

    void addBuff(CombatSkill buff);

    CombatSkill findBuff(SkillType skill);

    boolean hasShield();

    long getShieldTime();

    void setShieldTime(long newTime);
}
