/*
 * Phase values that the lotus skills pass to LotusAbility.setPhase.
 */
package com.prirevik.titanempires.combatskill;

public enum SkillEffectType
{
    SPAWNING,
    FLYING_LOTUS,
    DEADLY_BLOSSOM,
    FATALE_FURY;
}
