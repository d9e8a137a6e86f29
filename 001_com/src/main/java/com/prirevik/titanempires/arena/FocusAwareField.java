/*
 * Toggle button tied to a BaseAttackScreen; untoggling it, after the normal toggle handling,
 * clears the screen's target by calling resolveTarget with a null entity and false.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.ui.widgets.ToggleButton;

class FocusAwareField extends ToggleButton {
    final BaseAttackScreen screen;

    FocusAwareField(BaseAttackScreen screen, Drawable d) {
        super(d);
        this.screen = screen;
    }

    @Override
    public void setToggled(boolean val) {
        super.setToggled(val);
        if (!val) {
            screen.resolveTarget((GameEntity) null, false);
        }
    }
}
