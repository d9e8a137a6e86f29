/*
 * Bundles a CityLoader, its result listener, key, description and time with a list of QueueItem
 * objects; the list starts empty.
 */
package com.prirevik.titanempires.game;

import java.util.LinkedList;
import java.util.List;

public class QueuedAction {
    public LoadResultListener context;
    public String description;
    public CityLoader handler;
    public String key;
    public List<QueueItem> items;
    public long time;

    public QueuedAction() {
        items = new LinkedList<>();
    }
}
