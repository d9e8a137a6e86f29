/*
 * Forwards a button press to the achievement row the listener was built for, and that row carries
 * out the like action.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class TriggerListener extends ChangeListener {

    final AchievementRow target;
    final AchievementsScreen config;
    
    TriggerListener(AchievementRow target, AchievementsScreen config) {
        this.target = target;
        this.config = config;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Each listener is bound to a single row, so a press only triggers that row's own handler.
        target.handleFacebookLike();
    }
}
