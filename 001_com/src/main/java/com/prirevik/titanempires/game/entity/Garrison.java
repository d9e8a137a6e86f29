package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.ItemType;

/**
 * A garrison slot: an item type with a count, a capacity and a timestamp.
 */
public interface Garrison
{
    ItemType getItemType();

    void setCount(int basePower);

    void setTimestamp(long val);

    int getCount();

    void setCapacity(int value);

    long getTimestamp();

    int getCapacity();
}
