/*
 * Opens a single-player attack screen for the reward node, looked up by the node's name, and then
 * runs the stored follow-up runnable.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.arena.SinglePlayerAttackScreen;

final class ContinueAfterDialogRunnable implements Runnable {
    final GameApplication app;
    final MapNode reward;
    final Runnable next;

    ContinueAfterDialogRunnable(GameApplication app, MapNode reward, Runnable next) {
        this.app = app;
        this.reward = reward;
        this.next = next;
    }

    @Override
    public void run() {
        // The screen is shown before next runs, so the follow-up starts after the attack screen
        // has been requested.
        app.getInputHandler().showScreen(new SinglePlayerAttackScreen(false, false, reward.name));
        next.run();
    }
}
