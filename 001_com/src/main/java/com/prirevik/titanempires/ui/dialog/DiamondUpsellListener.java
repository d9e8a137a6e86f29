/*
 * Handles a press on the diamond upsell button. It first forwards the event to an optional wrapped
 * listener, then opens a diamonds CurrencyScrollDialog using the owner popup's skin, and finally
 * hides the owner popup.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.ResourceType;

class DiamondUpsellListener extends ChangeListener {
    /**
     * May be null; in that case only the dialog switch happens.
     */
    final ChangeListener listener;
    final BuyDiamondsPopup owner;

    DiamondUpsellListener(BuyDiamondsPopup buyDiamondsPopup, ChangeListener changeListener) {
        this.owner = buyDiamondsPopup;
        this.listener = changeListener;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (this.listener != null) {
            this.listener.changed(changeEvent, actor);
        }
        new CurrencyScrollDialog(this.owner.skin, "diamond upsell", ResourceType.DIAMONDS).show();
        this.owner.hide();
    }
}
