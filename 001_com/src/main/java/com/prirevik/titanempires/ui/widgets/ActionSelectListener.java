/*
 * Callback that receives the action a player picked from an action button.
 */
package com.prirevik.titanempires.ui.widgets;

public interface ActionSelectListener {
    
    public void onActionSelected(PlayerAction selectedAction);
    
}
