/*
 * Label that shows the time left until the next server day, refreshed every frame once the
 * screen's firstTime flag is set and no opening is running.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class CooldownTimerLabel extends StyledLabel {
    final TreasureScreen screen;

    CooldownTimerLabel(TreasureScreen screen, CharSequence text, TextStyle style) {
        super(text, style);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While an opening runs or before firstTime is set, the label keeps whatever text it last
        // had.
        if (!this.screen.opening && this.screen.firstTime) {
            long nextRefresh = ServerTime.millisUntilNextDay();
            // Zero or negative time left gives a single space rather than a duration.
            if (nextRefresh > 0L) {
                this.setText(Localizer.formatDurationShort(nextRefresh));
            }
            else {
                this.setText(" ");
            }
        }
    }
}
