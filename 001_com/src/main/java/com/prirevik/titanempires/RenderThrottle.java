/*
 * Background thread that saves rendering work when the game sits idle. After 15 seconds without
 * onUserActivity it switches libgdx from continuous to on-demand rendering, and then requests
 * single frames at a rate that depends on the screen. setRenderMode, which is synchronized,
 * refuses the switch on desktop, while the war map is shown, and where canRenderFast is false.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.arena.BaseAttackScreen;
import com.prirevik.titanempires.arena.BaseCityScreen;
import com.prirevik.titanempires.arena.WarMapScreen;

import java.util.concurrent.TimeUnit;

public class RenderThrottle extends Thread {
    private static final long IDLE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15L);

    private volatile long lastActivityTime = 0;
    private volatile boolean continuousRendering = true;
    /**
     * Read from Gdx.app during construction, so the thread can only be built after the libgdx
     * application has started.
     */
    private GameApplication app = (GameApplication) Gdx.app.getApplicationListener();

    public RenderThrottle() {
        lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void run() {
        while (true) {
            synchronized (this) {
                // Once idle passes 15 seconds the switch is attempted on every loop, because
                // setRenderMode may refuse it while the current screen does not allow it.
                if (System.currentTimeMillis() - lastActivityTime > IDLE_TIMEOUT_MS) {
                    setRenderMode(false);
                }
            }

            if (!continuousRendering) {
                Gdx.graphics.requestRendering();
            }

            try {
                // In continuous mode the loop only checks once per second; in on-demand mode it
                // sleeps 250 or 70 ms between the frames it requests.
                sleep(continuousRendering ? 1000L : getSleepInterval());
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronized together with the idle check in run, so an activity timestamp cannot change
     * between that check and the mode switch.
     */
    public synchronized void onUserActivity() {
        lastActivityTime = System.currentTimeMillis();
        setRenderMode(true);
    }

    public synchronized void setRenderMode(boolean continuous) {
        //Do not adjust render mode on desktop.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            return;
        }

        //Don't do anything if we are already running at this mode.
        if (continuous == continuousRendering) {
            return;
        }

        //Leave continuous mode only where canRenderFast() holds.
        if (!continuous && !canRenderFast()) {
            return;
        }

        //Stay in continuous mode while on the war map screen.
        if (!continuous && app.getInputHandler() != null && app.getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
            return;
        }

        System.out.println("RenderManager maxFPS: " + continuous);
        continuousRendering = continuous;
        Gdx.graphics.setContinuousRendering(continuous);
    }

    private boolean canRenderFast() {
        // True when there is no input handler or no screen; otherwise false on a BaseCityScreen
        // whose selected index is below 25, such as 10, and on any BaseAttackScreen.
        return app.getInputHandler() == null ||
                app.getInputHandler().getCurrentScreen() == null ||
                !((app.getInputHandler().getCurrentScreen() instanceof BaseCityScreen)
                        && app.getSelectedIndex() < 25 ) &&
                !(app.getInputHandler().getCurrentScreen() instanceof BaseAttackScreen); //Not in a city screen below 25, nor in an attack screen
    }

    private int getSleepInterval() {
        // City and war map screens get 70 ms, which is roughly 14 frames per second; every other
        // case, including no handler or no screen, gets 250 ms, which is 4 frames per second.
        if (app.getInputHandler() == null ||
                app.getInputHandler().getCurrentScreen() == null ||
                !((app.getInputHandler().getCurrentScreen() instanceof BaseCityScreen)
                        || app.getInputHandler().getCurrentScreen() instanceof WarMapScreen)) {
            return 250;
        }

        return 70;
    }
}
