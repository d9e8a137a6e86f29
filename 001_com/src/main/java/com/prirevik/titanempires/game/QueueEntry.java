/*
 * One step of a QueueItem: a CityLoader, a label and a repeatable flag.
 */
package com.prirevik.titanempires.game;

public class QueueEntry {

    public CityLoader handler;
    public String label;
    public boolean repeatable;
}
