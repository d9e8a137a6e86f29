/*
 * Drag-and-drop target over the hero picker. A titan dropped on it is removed from the slot it was
 * dragged from, animated back into the picker row, and the screen's highlight is turned off.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroDropTarget extends DragAndDrop.Target {
    final ChooseTitansScreen screen;

    private HeroPicker picker;

    public HeroDropTarget(ChooseTitansScreen screen, HeroPicker picker) {
        super(picker);
        this.screen = screen;
        this.picker = picker;
    }

    @Override
    public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        // Accepts every drag, whatever its payload. Filtering happens only in drop.
        return true;
    }

    @Override
    public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
        // Payloads that are not TitanPayload are ignored on drop.
        if (payload instanceof TitanPayload) {
            TitanPayload titanPayload = (TitanPayload) payload;
            HeroUnit hero = titanPayload.getTitan();
            titanPayload.getSource().onRemove(hero);
            this.picker.animateHeroIn(hero);
            this.screen.setHighlighted(false);
        }

    }
}
