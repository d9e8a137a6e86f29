/*
 * Hides the whole owning TitanImprovementsDialog, not only this panel, when the continue button
 * fires a change event.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ContinueListener extends ChangeListener{
    final Phase4RewardPanel panel;
    ContinueListener(Phase4RewardPanel panel){
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor){
        panel.screen.hide();
    }
}
