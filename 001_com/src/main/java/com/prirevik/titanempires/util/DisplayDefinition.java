/*
 * Declares only getters, with no setters, so code holding this type can read an item's names,
 * texts, sizes, flags, cost, timestamp and owner but cannot change them through it.
 */
package com.prirevik.titanempires.util;

import com.prirevik.titanempires.messages.Platform;

public interface DisplayDefinition {
    boolean isActive();
    boolean isLocked();
    float getScale();
    String getName();
    /**
     * The one accessor that returns a type from the messages package.
     */
    Platform getConfig();
    String getDescription();
    int getLevel();
    String getIconName();
    String getTitle();
    String getCategory();
    String getSubtitle();
    String getTooltip();
    String getKey();
    boolean isVisible();
    boolean isEnabled();
    String getLabel();
    String getPath();
    String getFormat();
    String getSound();
    String getTexture();
    int getRowCount();
    int getColumnCount();
    String getColor();
    String getSpriteName();
    String getFontName();
    int getCost();
    long getTimestamp();
    String getOwner();
    String getNote();
}
