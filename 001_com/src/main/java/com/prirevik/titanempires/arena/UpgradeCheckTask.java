/*
 * Recomputes the screen's hasActiveMarchers flag. It resets the flag, scans the world's building
 * list, and sets the flag at the first unit whose collect time is below its capacity.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.ArmyUnit;

class UpgradeCheckTask implements Runnable {

    final CityScreen screen;

    UpgradeCheckTask(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    public void run() {
        this.screen.hasActiveMarchers = false;
        for (int i = 0; i < this.screen.world.getBuildingList().size; i++) {
            ArmyUnit armyUnit = this.screen.world.getBuildingList().get(i);
            // The scan stops at the first match, and an empty list leaves the flag false.
            if (armyUnit.getCollectTime() < armyUnit.getCapacity()) {
                this.screen.hasActiveMarchers = true;
                return;
            }
        }
    }
}
