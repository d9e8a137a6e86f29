/*
 * Occupation progress bar that recomputes its fraction on every act from server time. The fraction
 * is the time since the building was last attacked divided by WAR_OCCUPY_DURATION, so halfway
 * through that duration it shows 0.5.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.ui.widgets.ProgressBarWidget;
import com.prirevik.titanempires.util.ServerTime;

class OccupyProgressBar extends ProgressBarWidget {
    final HeroOverlay owner;

    OccupyProgressBar(final HeroOverlay owner, final Drawable drawable, final Drawable drawable2, final boolean b) {
        super(drawable, drawable2, b);
        this.owner = owner;
    }

    @Override
    public void act(final float n) {
        super.act(n);
        this.setFractionImmediate((float)(ServerTime.currentServerTime() - this.owner.hero.getBuilding().data.baseLastAttackedTime) / GameConstants.getIntValue(GameConstant.WAR_OCCUPY_DURATION));
    }
}
