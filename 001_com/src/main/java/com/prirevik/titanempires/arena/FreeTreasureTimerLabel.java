/*
 * Label that counts down until the next free chest is available, updated each frame while no
 * opening runs and after firstTime is set.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.ChestOpener;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class FreeTreasureTimerLabel extends StyledLabel {
    final TreasureScreen screen;

    FreeTreasureTimerLabel(TreasureScreen screen, CharSequence text, TextStyle style) {
        super(text, style);
        this.screen = screen;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!this.screen.opening && this.screen.firstTime) {
            // The remaining grace time comes from the world state and the current server time each
            // frame.
            long millisUntilActive = ChestOpener
                    .getGraceRemaining(this.screen.app.getWorld(), ServerTime.currentServerTime());
            // A positive remainder is shown through the localized format with a short duration;
            // zero or less shows a single space.
            if (millisUntilActive > 0L) {
                this.setText(Localizer.formatText("NEXT_FREE_TREASURE_FORMAT",
                        new Object[]{Localizer.formatDurationShort(millisUntilActive)}));
            }
            else {
                this.setText(" ");
            }
        }
    }
}
