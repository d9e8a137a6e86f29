/*
 * Opens the titanite currency dialog whenever the attached button is clicked. Each click builds a
 * new dialog from the owning tavern screen's skin, passing the button label string and the
 * titanite resource type.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.dialog.CurrencyScrollDialog;

class TitaniteButtonListener extends ClickListener {
    final TavernScreen owner;

    TitaniteButtonListener(TavernScreen owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        (new CurrencyScrollDialog(this.owner.skin, "titans titanite button", ResourceType.TITANITE)).show();
    }
}
