/*
 * Replaces the name field text with `Localizer.getRandomTip(true)` each time the random button is
 * pressed, the same source `resetNameField` uses.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.util.Localizer;

class RandomNameListener extends ChangeListener {
    final ChangeNameDialog dialog;

    RandomNameListener(ChangeNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.nameField.setText(Localizer.getRandomTip(true));
    }
}
