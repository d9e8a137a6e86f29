/*
 * Attached to an empty slot's drop area. If a titan is selected, it is removed from its previous
 * slot or the picker and placed here. The selection and highlight are then cleared.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class HeroSlotListener extends ChangeListener {
    final HeroSlot slot;
    final ChooseTitansScreen screen;

    HeroSlotListener(HeroSlot slot, ChooseTitansScreen screen) {
        super();
        this.slot = slot;
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.slot.screen.selectedSlot != null) {
            this.slot.screen.selectedSlot.onRemove(this.slot.screen.selectedTitan);
            this.slot.setHero(this.slot.screen.selectedTitan);
            this.slot.screen.selectedSlot = null;
            this.slot.screen.selectedTitan = null;
            this.slot.screen.setHighlighted(false);
        }

    }
}
