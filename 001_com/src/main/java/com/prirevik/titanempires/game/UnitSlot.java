/*
 * Holds an action type plus a count and a resource type. These come either from fixed values or,
 * when a UnitSource is set, from that source on each read. The slot also carries an enabled flag,
 * a time and an index.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;

/**
 * Holds a count and a resource type for an action type; when a {@link UnitSource}
 * is given, the count and type are taken from it.
 */
public class UnitSlot {
    private boolean enabled;
    /**
     * -1 is the count whenever no count is given, as with the one- and two-argument constructors.
     */
    private int count = -1;
    private long time;
    private ResourceType prototype = null;
    private int index = -1;
    private String label = "";
    private ClientActionType type;
    private UnitSource provider;

    public UnitSlot(ClientActionType type, int count, ResourceType prototype) {
        this.type = type;
        this.count = count;
        this.prototype = prototype;
    }

    public UnitSlot(ClientActionType type, UnitSource provider) {
        this.type = type;
        this.provider = provider;
    }

    public UnitSlot(ClientActionType type) {
        // Delegates with a null source, so getCount returns -1 and getPrototype returns null until
        // setCount is called.
        this(type, null);
    }

    public ClientActionType getType() {
        return this.type;
    }

    public int getCount() {
        // A set source always wins: setCount changes the stored count, but getCount keeps
        // returning the source's level while the source is non-null. getPrototype follows the same
        // rule.
        return (this.provider != null ? this.provider.getLevel() : this.count);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ResourceType getPrototype() {
        return (this.provider != null ? this.provider.getKind() : this.prototype);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }
}
