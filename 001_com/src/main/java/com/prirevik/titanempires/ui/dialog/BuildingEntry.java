/*
 * Holds one listed building with its level before and after the keep upgrade.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.entity.ArmyUnit;

class BuildingEntry {
    
    final KeepBoostWindow window;
    
    BuildingEntry(KeepBoostWindow keepBoostWindow) {
        this.window = keepBoostWindow;
    }
    
    public ArmyUnit building;
    public int currentLevel;
    public int upgradedLevel;
}
