package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.ServerTime;

/** Progress bar of a war cooldown: fills as the time runs from the start to the end time. */
class CountdownBar extends ProgressBarWidget {
    final WarMapScreen screen;
    private final long endTime;
    private final long totalTime;

    CountdownBar(WarMapScreen screen, Drawable background, Drawable fill, long endTime, long totalTime) {
        super(background, fill);
        this.screen = screen;
        this.endTime = endTime;
        this.totalTime = totalTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        long left = this.endTime - ServerTime.currentServerTime();
        setFraction(this.totalTime <= 0 ? 1f : Math.min(1f, Math.max(0f, 1f - (float) left / this.totalTime)));
    }
}
