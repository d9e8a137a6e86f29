/*
 * Click listener that opens a currency dialog for diamonds using the treasure screen's skin.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.dialog.CurrencyScrollDialog;

class DiamondButtonClickListener extends ClickListener {
    final TreasureScreen screen;

    DiamondButtonClickListener(TreasureScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Each click builds and shows a new dialog; no reference to it is kept.
        new CurrencyScrollDialog(this.screen.skin, "titans diamond button", ResourceType.DIAMONDS)
                .show();
    }
}
