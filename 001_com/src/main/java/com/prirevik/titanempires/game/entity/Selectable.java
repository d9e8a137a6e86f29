package com.prirevik.titanempires.game.entity;

/**
 * Something the player can select or deselect.
 */
public interface Selectable
{
    void setSelected(boolean b);

    boolean isSelected();
}
