/*
 * Starts the single-player attack for the listener's level after setting the screen's loading
 * flag, which makes LevelSelectListener ignore further level taps.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.arena.SinglePlayerAttackScreen;
import com.prirevik.titanempires.util.Localizer;

class AttackRunnable implements Runnable {
    final AttackClickListener listener;

    AttackRunnable(AttackClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.panel.screen.loading = true;
        // The button is disabled and shows the loading text before the screen switch.
        this.listener.button.setDisabled(true);
        this.listener.button.setLabelText(Localizer.getGenericText("GENERIC_LOADING"));
        this.listener.panel.screen.app.getScreenManager().showScreen(new SinglePlayerAttackScreen(false, false, this.listener.level.name));
    }
}
