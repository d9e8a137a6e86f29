package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.ItemType;

/**
 * A garrison slot: an item type with a count, a capacity and a timestamp.
 */
public interface Garrison
{
    ItemType getKind();

    int getLevel();

    void setLevel(int value);

    long getTimestamp();

    void setTimestamp(long value);

    int getCount();

    void setCount(int value);

    /** Sets the unit whose stats this item feeds. */
    void setMasterStats(Building master);
}
