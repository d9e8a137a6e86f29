/*
 * Records user activity for idle tracking, and drops keyboard focus when a touch lands outside the
 * focused widget. ScreenManager puts this handler first in every input multiplexer it builds. Both
 * handlers return false, so the UI stage and screen processors behind it still receive each event.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.arena.BaseScreen;

class IdleInputHandler extends InputAdapter {
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (owner.app.getHeartbeatThread() != null) {
            owner.app.getHeartbeatThread().onUserActivity();
        }
        owner.lastTouchTime = System.currentTimeMillis();
        BaseScreen screen = owner.getCurrentScreen();
        // Until a screen is shown and accepting input, only the activity stamp is taken; the
        // keyboard and focus are left alone.
        if (screen == null || !screen.isInputEnabled()) {
            return false;
        }
        Gdx.input.setOnscreenKeyboardVisible(false);
        Actor focus = owner.app.getUiStage().getKeyboardFocus();
        if (focus != null) {
            // Input y grows downward but stage y grows upward, so y is flipped against the stage
            // height: a touch at y=100 on a 720-high stage becomes 620.
            tmpPoint.set(x, owner.stage.getHeight() - y);
            focus.stageToLocalCoordinates(tmpPoint);
            Actor hit = owner.app.getUiStage().getKeyboardFocus().hit(tmpPoint.x, tmpPoint.y, false);
            if (hit == null) {
                owner.app.getUiStage().setKeyboardFocus(null);
            }
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        if (owner.app.getHeartbeatThread() != null) {
            owner.app.getHeartbeatThread().onUserActivity();
        }
        owner.lastTouchTime = System.currentTimeMillis();
        return false;
    }

    final ScreenManager owner;

    IdleInputHandler(ScreenManager manager) {
        owner = manager;
    }

    private Vector2 tmpPoint = new Vector2();
}
