/*
 * Holds a queue's reward list, an active flag, a counter and an error, exposed through read-only
 * getters; only code in this package can change the fields. A new instance starts inactive, with a
 * count of zero and no target.
 */
package com.prirevik.titanempires.game;

import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.ClientErrorException;

public class QueueState {
    Array<TreasureReward> items;
    boolean active;
    int count;
    ClientErrorException target;
    
    public QueueState() {
        // An ordered libGDX Array with initial capacity 16, so removals keep the order of the
        // remaining items.
        this.items = new Array<>(true, 16);
        this.active = false;
        this.count = 0;
        this.target = null;
    }
    
    public Array<TreasureReward> getItems() {
        return this.items;
    }
    
    public boolean getActive() {
        return this.active;
    }
    
    public int getCount() {
        return this.count;
    }
    
    public ClientErrorException getTarget() {
        return this.target;
    }
}
