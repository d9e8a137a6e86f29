/*
 * Abstract framed button for promo cards: passes the image to FramedButton and keeps the host
 * dialog and the promo for subclasses.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.messages.Event;
import com.prirevik.titanempires.ui.widgets.FramedButton;

abstract class PromoCardBase extends FramedButton {
    
    final EventPromptDialog host;
    protected Event promo;
    
    public PromoCardBase(EventPromptDialog host, Drawable image, final Event promo) {
        super(image);
        this.host = host;
        this.promo = promo;
    }
    
}
