/*
 * Guards a start-battle callback. When run, it checks the stored army count and every listed unit
 * for one that is found and not sleeping at the current server time. It runs the wrapped callback
 * only if either check passes; otherwise it refreshes the current screen and shows the
 * need-army-or-titans error instead.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.ArmyData;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.error.ServerError;

final class ArmyCheckRunnable implements Runnable {
    final GameApplication app;
    final Runnable runnable;

    ArmyCheckRunnable(GameApplication app, Runnable runnable) {
        this.app = app;
        this.runnable = runnable;
    }

    @Override
    public void run() {

        boolean armyExists = false;
        boolean awakeHero = false;

        // Check for an existing army first
        armyExists = (this.app.getWorld().getNotifier().getCount() > 0);

        // Check for non-sleeping heroes
        ArmyData stats = this.app.getWorld().getNotifier();
        for (long unitId : stats.getUnitIds()) {
            HeroUnit unit = this.app.getWorld().findCity(unitId);
            // Once a found, awake unit sets the flag it stays true, because later units only
            // reassign the existing value.
            awakeHero = unit != null && !TitanLogic.isSleeping(unit, ServerTime.currentServerTime()) ? true : awakeHero;
        }

        // If no units or heroes, show an error
        if (!(armyExists || awakeHero)) {
            this.app.getInputHandler().getCurrentScreen().refresh();
            this.app.getInputHandler().getCurrentScreen().showDialog(ServerError.NEED_ARMY_OR_TITANS_FOR_BATTLE);
            return;
        }

        this.runnable.run();
    }
}
