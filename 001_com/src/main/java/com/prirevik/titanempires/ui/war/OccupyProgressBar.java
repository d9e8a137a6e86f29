/*
 * Shows how far an occupation has run. Each frame it divides the time since the occupation's base
 * was last attacked by the configured occupy duration, and sets the bar to that fraction without
 * animation.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.messages.WarPlayerInfo;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.ServerTime;

class OccupyProgressBar extends ProgressBarWidget {

    private final CityWarPanel parent;
    private final WarPlayerInfo occupation;

    OccupyProgressBar( CityWarPanel parent, Drawable backNinePatch, Drawable foreNinePatch, WarPlayerInfo occupation ) {
        super( backNinePatch, foreNinePatch );
        this.parent = parent;
        this.occupation = occupation;
    }

    @Override
    public void act( float delta ) {
        super.act( delta );
        int occupyDuration = GameConstants.getIntValue( GameConstant.WAR_OCCUPY_DURATION );
        long progress = ServerTime.currentServerTime() - this.occupation.data.baseLastAttackedTime;
        // The float cast avoids integer division: with a duration of 1000 and 250 elapsed, the
        // fraction is 0.25 rather than 0.
        this.setFractionImmediate( ( float ) progress / occupyDuration );
    }
}
