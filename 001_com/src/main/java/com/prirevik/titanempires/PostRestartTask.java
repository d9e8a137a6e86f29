/*
 * Runnable that, wherever it runs, posts a RestartRunnable to the libGDX render thread, which then
 * calls fetchServerStatus.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;

class PostRestartTask implements Runnable {
    final GameApplication owner;

    PostRestartTask(GameApplication thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        Gdx.app.postRunnable(new RestartRunnable(this));
    }
}
