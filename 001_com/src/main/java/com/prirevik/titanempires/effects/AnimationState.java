/*
 * Named animation states for entities: idle, walking, attacking, cheering, and numbered ability
 * animations.
 */
package com.prirevik.titanempires.effects;

public enum AnimationState
{
    IDLE, 
    WALK, 
    ATTACK, 
    ATTACK_IDLE, 
    CHEER, 
    ABILITY, 
    ABILITY2, 
    ABILITY3, 
    ABILITY4, 
    ABILITY5, 
    ABILITY6, 
    ABILITY7;
}
