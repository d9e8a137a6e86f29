/*
 * Reacts to building property changes, but only while the effect view is both active and enabled.
 * Timer, level and fortification changes rebuild the info table. A boost end time change starts or
 * removes the boost clock effect, depending on whether the boost is still running.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.DualEntityEvent;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.util.ServerTime;

class BuildingPropertyListener implements GameEventListener<DualEntityEvent> {
    final BaseEffect view;

    BuildingPropertyListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(DualEntityEvent event) {
        // Events that arrive while the view is inactive or disabled are dropped.
        if (this.view.active && this.view.enabled) {
            switch (event.getSecondary()) {
                case TIMER_TOTAL_TIME:
                case LEVEL:
                case FORTIFICATION_REQUESTED:
                    this.view.rebuildInfoTable();
                    break;
                case BOOST_END_TIME:
                    // The check uses server time; an end time equal to now counts as ended, so the
                    // clock is removed.
                    if (event.getPrimary().getBoostEndTime() > ServerTime.currentServerTime()) {
                        this.view.playEffectAt(EffectType.Building_Boost_Clock, -1, 1.0f, true);
                    } else {
                        this.view.removeEffectsOf(EffectType.Building_Boost_Clock);
                    }
                default:
                    break;
            }
        }
    }
}
