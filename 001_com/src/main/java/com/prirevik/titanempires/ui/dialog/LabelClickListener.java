/*
 * Change listener that, each time it fires, installs a new ConnectCallback built from itself on
 * the target SocialNetwork. That callback can reach the GameCenterRow through this listener's
 * label field.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.SocialNetwork;

class LabelClickListener extends ChangeListener {
    final GameCenterRow label;
    final SocialNetwork target;

    LabelClickListener(GameCenterRow label, SocialNetwork target) {
        this.label = label;
        this.target = target;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.target.setCallback(new ConnectCallback(this));
    }

}
