/*
 * Finishes booting once the current screen reports CREATED. It stops and logs the load timers,
 * shows the screen unless a tutorial flag suppresses it, may schedule the content manager, posts
 * the START_APP tutorial event and marks loading finished. When the city views have a server
 * connection, a tween delayed by 3 starts the readiness request that ends in ServiceReadyCallback.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.PerfStats;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import aurelienribon.tweenengine.Tween;

import java.util.concurrent.TimeUnit;

class GameStartRunnable implements Runnable {
    final LoadingScreen screen;

    GameStartRunnable(LoadingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        PerfStats.stopTimer("Loading.total");
        PerfStats.stopTimer("FullLoad");
        PerfStats.logStats();
        if (!TutorialManager.isFlagActive(screen.app.getWorld(), TutorialFlag.SUPRESS_NORMAL_SCREEN_AFTER_SPLASH)) {
            screen.overlayManager.showScreen(screen.app.getCurrentScreen());
        }
        // bootCount only grows when the key already exists, so the 3000 ms scheduled start needs
        // either a finished rail intro or more than two counted boots.
        if (TutorialManager.isRailIntroComplete(screen.app.getWorld()) || screen.prefs.getInteger("bootCount", 0) > 2) {
            screen.app.getContentManager().scheduleStart(TimeUnit.SECONDS.toMillis(3));
        }
        EventBus.post(EventFactory.createTutorial(screen.app.getWorld(), TutorialEvent.START_APP));
        if (screen.app.getCityViews().getServerConnection() != null) {
            Tween.call(new GameStartCallback(this)).delay(3f)
            .start(screen.app.getActionManager());
        }
        screen.app.markLoadingFinished();
    }
}
