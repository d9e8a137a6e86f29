/*
 * Label that shows the time left until a fixed server-time end, refreshing its text at most once
 * per wall-clock second while running.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

/**
 * A simple countdown label that updates every second
 */
public class CountdownLabel extends StyledLabel {

    private boolean running;
    private int decimals;
    private long endTime;
    private long lastTick;

    public CountdownLabel(TextStyle style, long endTime) {
        super(" ", style);
        running = true;
        decimals = 4;
        this.endTime = endTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // lastTick starts at 0, so the first act updates at once; the throttle uses the device
        // clock while the remaining time uses server time.
        if (this.running && System.currentTimeMillis() - this.lastTick >= 1000L) {
            long duration = this.endTime - ServerTime.currentServerTime();
            this.setText(Localizer.formatDuration(duration, this.decimals));
            this.lastTick = System.currentTimeMillis();
            // The non-positive duration is still formatted once before the countdown stops.
            if (duration <= 0L) {
                this.running = false;
            }
        }
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
