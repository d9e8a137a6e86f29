/*
 * Closes a hero info bubble when its close button fires a change event, then runs the tutorial
 * callback given with the step.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.tutorial.TutorialCallback;

class BubbleCloseListener extends ChangeListener {
    final TutorialCallback callback;
    final HeroInfoBubble bubble;

    BubbleCloseListener(HeroInfoBubble heroInfoBubble, TutorialCallback tutorialCallback) {
        this.bubble = heroInfoBubble;
        this.callback = tutorialCallback;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        // The bubble is removed from its parent before the callback runs.
        this.bubble.dismiss();
        this.callback.run();
    }
}
