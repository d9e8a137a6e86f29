/*
 * Adapts a Callback to scene2d change events, executing it each time the actor it is attached to
 * fires a change.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** Change listener used for general callbacks. */
final class CallbackChangeListener extends ChangeListener {
    
    final Callback callback;
    CallbackChangeListener(Callback callback) {
        this.callback = callback;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A null callback is tolerated and simply turns every event into a no-op.
        if (callback != null) {
            callback.execute();
        }
    }
}
