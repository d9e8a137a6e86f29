/*
 * Empty abstract CombatSkill subtype that the Rook and King's Gambit skills extend.
 */
package com.prirevik.titanempires.combatskill;

public abstract class BaseSkill extends CombatSkill {}
