package com.prirevik.titanempires.combatskill;

/**
 * Abstract representation of activating an illusion
 */
public abstract class IllusionSkillBase extends CombatSkill {}
