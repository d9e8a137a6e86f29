/*
 * On press, disables the button, sets its label to a requested text, and sends a RequestWar
 * message over the app's connection. Nothing here enables the button again.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.RequestWar;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.util.Localizer;

class RequestClickListener extends ChangeListener {
    final FramedButton button;
    final StyledLabel label;
    final WarPanel screen;

    RequestClickListener(WarPanel panel, FramedButton framedButton, StyledLabel styledLabel) {
        this.screen = panel;
        this.button = framedButton;
        this.label = styledLabel;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        this.button.setDisabled(true);
        this.label.setText(Localizer.getGenericText("REQUESTED"));
        // The label and button change before the send, so the press is shown at once whatever the
        // connection does.
        this.screen.owner.app.getConnection().send(new RequestWar());
    }
}
