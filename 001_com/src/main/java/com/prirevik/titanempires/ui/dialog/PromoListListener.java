/*
 * Handles a click on a card in the promo list by asking the list panel's host dialog to show that
 * promo through showEvent.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.Event;

class PromoListListener extends ChangeListener {
    
    final Event promo;
    final EventPromptDialog host;
    final PromoListPanel listPanel;
    
    PromoListListener(PromoListPanel listPanel, EventPromptDialog host, Event promo) {
        this.listPanel = listPanel;
        this.host = host;
        this.promo = promo;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        listPanel.host.showEvent(promo);
    }
}
