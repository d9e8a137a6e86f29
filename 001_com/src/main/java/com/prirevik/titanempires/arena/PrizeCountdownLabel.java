package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class PrizeCountdownLabel extends StyledLabel {
        final KingdomTabScreen kingdomTab;

        PrizeCountdownLabel(KingdomTabScreen kingdomTab, CharSequence startText, TextStyle style) {
            super(startText, style);
            this.kingdomTab = kingdomTab;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Recomputed every frame. The time left is the prize time minus the current time
            // converted with ServerTime.toServerTime, formatted with 2 as the second formatDuration
            // argument.
            setText(Localizer.formatText("LEAGUE_PRIZE_COUNTDOWN", new Object[]{Localizer.formatDuration(kingdomTab.app.getLeaguePrizeTime() - ServerTime.toServerTime(System.currentTimeMillis()), 2)}));
        }
    }
