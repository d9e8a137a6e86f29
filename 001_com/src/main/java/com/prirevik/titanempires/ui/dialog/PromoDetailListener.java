/*
 * Handles the detail panel's button: on a change it hides the panel's host dialog and asks the
 * game to request the promo's event by its id.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.Event;

class PromoDetailListener extends ChangeListener {
    
    final Event promo;
    final EventPromptDialog host;
    final PromoDetailPanel detailPanel;
    
    PromoDetailListener(PromoDetailPanel detailPanel, EventPromptDialog host, Event promo) {
        this.detailPanel = detailPanel;
        this.host = host;
        this.promo = promo;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Once the dialog is hidden, further changes do nothing, so the event is requested at most
        // once per showing.
        if(!detailPanel.host.hidden) {
            detailPanel.host.hide();
            detailPanel.host.game.requestEvent(promo.eventId);
        }
        
    }
}
