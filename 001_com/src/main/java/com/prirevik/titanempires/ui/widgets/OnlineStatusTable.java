/*
 * Status line that shows either an online text with an icon or a localized "last active" time; a
 * lastActiveTime of -1 means online. act rewrites the text at most once every 60 seconds. The
 * counter starts at 60000, so the first act after construction, or after setLastActiveTime changes
 * the value, refreshes the text at once.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.Cells;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class OnlineStatusTable extends com.badlogic.gdx.scenes.scene2d.ui.Table {

    private long elapsedMillis = 60000L;
    private Label statusLabel;
    private long lastActiveTime;
    private Image onlineIcon;

    public OnlineStatusTable(DependencySkin skin, long lastActiveTime) {
        // The label stays empty until the first act call fills it.
        statusLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, skin.getColor("dark_brown"),
                TextEffect.NORMAL));
        this.lastActiveTime = lastActiveTime;
        onlineIcon = new Image(skin.getDrawable("BaseScreen/kingdom/icon_online"));
        add(statusLabel);
        add(onlineIcon).padLeft(UIHelper.scaleForDensity(5.0f));
        onlineIcon.setVisible(lastActiveTime == -1);
        // Cells.ignore gets the opposite of the icon's visibility.
        Cells.ignore(getCell(onlineIcon), lastActiveTime == -1 ? false : true);
    }

    public void setLastActiveTime(long value) {
        // An equal value returns early and keeps the current countdown.
        if (value != lastActiveTime) {
            onlineIcon.setVisible(value == -1);
            Cells.ignore(getCell(onlineIcon), value == -1 ? false : true);
            this.lastActiveTime = value;
            elapsedMillis = 60000L;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // delta is in seconds, the counter in milliseconds
        elapsedMillis += delta * 1000.0f;
        if (elapsedMillis >= 60000L) {
            // Resets to zero rather than subtracting 60000, so leftover time is discarded.
            elapsedMillis = 0;
            if (lastActiveTime != -1) {
                statusLabel.setText(Localizer.formatText("GENERIC_LAST_ACTIVE",
                        new Object[]{Localizer.getTimeAgo(lastActiveTime, 60000L)}));
            } else {
                statusLabel.setText(Localizer.getGenericText("ONLINE"));
            }
        }
    }
}
