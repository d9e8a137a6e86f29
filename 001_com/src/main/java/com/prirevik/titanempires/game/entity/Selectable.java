package com.prirevik.titanempires.game.entity;



/**
 * Something the player can select or deselect.
 */
public interface Selectable
{
    boolean isActive();

    void setActive(boolean active);
}
