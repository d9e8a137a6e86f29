/*
 * Handles the picker's arrow buttons. If a titan is selected from a slot and is not already in the
 * picker, it leaves that slot and is animated back into the picker. The selection is then cleared.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HeroPickerListener extends ChangeListener {
    final HeroPicker picker;
    final ChooseTitansScreen screen;

    HeroPickerListener(HeroPicker picker, ChooseTitansScreen screen) {
        super();
        this.picker = picker;
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.picker.screen.selectedSlot != null && !this.picker.containsHero(this.picker.screen.selectedTitan)) {
            // Both calls read selectedTitan, so they must run before it is nulled below.
            this.picker.screen.selectedSlot.onRemove(this.picker.screen.selectedTitan);
            this.picker.animateHeroIn(this.picker.screen.selectedTitan);
            this.picker.screen.selectedSlot = null;
            this.picker.screen.selectedTitan = null;
        }

    }
}
