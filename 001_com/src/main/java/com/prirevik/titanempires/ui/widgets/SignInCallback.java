/*
 * Runs when sign-in reports back, whatever the result: it stores the city views' social network on
 * the game and defers a rebuild of the panel.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.BoolCallback;

class SignInCallback implements BoolCallback {
    final SignInListener listener;

    SignInCallback(SignInListener argListener)
    {
        this.listener = argListener;
    }

    @Override
    public void onResult(boolean result) {
        this.listener.panel.game.setSocialNetwork(this.listener.panel.game.getCityViews().getSocialNetwork());
        // postRunnable runs the rebuild on the render thread on a later frame, not on the thread
        // that delivered the result.
        Gdx.app.postRunnable(new PostSignInRunnable(this));
    }
}
