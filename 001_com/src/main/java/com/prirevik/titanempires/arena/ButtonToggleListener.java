/*
 * Switches the attack screen between normal and double game speed each time the framed button
 * changes, and swaps the button's background to match its toggled state.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.widgets.FramedButton;

class ButtonToggleListener extends ChangeListener {
    final BaseAttackScreen screen;
    final FramedButton button;

    ButtonToggleListener(BaseAttackScreen screen, final FramedButton button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        // Only the button's toggled flag picks the branch: toggled gives speed 2 and the pressed
        // drawable, untoggled gives speed 1 and the plain orange one.
        if (this.button.toggled) {
            this.button.setBackgroundDrawable(this.screen.skin.getDrawable("BaseAttackScreen/buttons/button_orange_down"));
            this.screen.setGameSpeed(2f);
        }
        else {
            this.button.setBackgroundDrawable(this.screen.skin.getDrawable("BaseScreen/buttons/button_orange"));
            this.screen.setGameSpeed(1f);
        }
    }
}
