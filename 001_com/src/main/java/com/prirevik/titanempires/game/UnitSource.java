package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.ResourceType;

/** A provider for unit data */
public interface UnitSource {
    /**
     * Read on every UnitSlot query, so the value can change over time.
     */
    ResourceType getKind();

    int getLevel();
}
