/*
 * Handles a click on the send-gifts button: it hands the world, the connection and the social
 * network to GiftLogic.sendTaskProgress, then disables the clicked button and relabels it as sent.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.SocialNetwork;
import com.prirevik.titanempires.game.logic.GiftLogic;
import com.prirevik.titanempires.util.Localizer;

class SendGiftsListener extends ChangeListener {
    final GiftsPanel panel;
    final SocialNetwork gifts;

    SendGiftsListener(GiftsPanel argPanel, SocialNetwork argGifts)
    {
        this.panel = argPanel;
        this.gifts = argGifts;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        GiftLogic.sendTaskProgress(this.panel.game.getWorld(), this.panel.game.getConnection(), this.gifts);

        // The cast requires the listener to be attached to a TextLabelButton, as it is in
        // GiftsPanel.
        TextLabelButton button = (TextLabelButton)actor;
        button.setDisabled(true);
        button.setLabelText(Localizer.getGenericText("GIFTS_SENT"));
    }
}
