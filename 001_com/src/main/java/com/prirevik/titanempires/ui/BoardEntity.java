package com.prirevik.titanempires.ui;

import com.badlogic.gdx.math.Vector2;

public interface BoardEntity {
    
    /**
     * Returns the point, in stage coordinates, that an action popup for this entity points at.
     */
    public Vector2 getAnchorPoint();

    /**
     * Times are returned as longs; units follow the caller.
     */
    public Vector2 getTarget();
    public long getStartTime();
    public long getEndTime();
    public long getDuration();
    public Vector2 getSize();
    public long getUserId();
    public String getLabel();
    public String getFacebookId();
    public int getCount();

}
