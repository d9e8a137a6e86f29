package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Toggles between erase and default modes on the editor.
 */
class EraseModeListener extends ChangeListener {

    final BaseEditorScreen owner;

    EraseModeListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.owner.interactionMode == EditMode.ERASE) {
            this.owner.setInteractionMode(EditMode.DEFAULT);
        } else {
            this.owner.setInteractionMode(EditMode.ERASE);
        }
        // On entering erase mode, the current selection is dropped and the erase button's toggled
        // state is reset.
        if (this.owner.interactionMode == EditMode.ERASE) {
            if (this.owner.eraseButton != null && this.owner.eraseButton.isToggled()) {
                this.owner.eraseButton.setToggled(false);
            }
            this.owner.selectBuilding((GameEntity) null);
            this.owner.setInteractionMode(EditMode.ERASE);
        }
    }

}
