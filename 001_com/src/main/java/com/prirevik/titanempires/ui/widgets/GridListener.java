package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.ResourceType;

public interface GridListener {
    
    /** Returns the location of a resource item as a screen position. */
    Vector2 toScreenPosition(ResourceType type);
    
    void setHighlighted(int x, int y, boolean highlighted);
    
    void setSelected(ResourceType type, int level);
    
    void setFilter(String filter);
    
    void setHoverCell(int x, int y, boolean hover);
    
    void setPressedCell(int x, int y, boolean pressed);
}
