/*
 * Tween callback that, when its tween fires, switches the application to the world owning the
 * given reward record.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.RewardRecord;
import com.prirevik.titanempires.messages.ZoneType;

class ResetCityListener implements TweenCallback {
    final CityScreen screen;
    final RewardRecord target;

    ResetCityListener(final CityScreen cityScreen, final RewardRecord target) {
        super();
        this.screen = cityScreen;
        this.target = target;
    }

    @Override
    public void onEvent(final int i, final BaseTween<?> actionEvent) {
        // The record's owner is cast to CityWorld, so it must be one. The following steps run in
        // order: add the world, push a new PLAINS city screen, disable input on the screen stack,
        // then unpause timed events.
        this.screen.app.addWorld((CityWorld)this.target.owner);
        this.screen.app.getInputHandler().pushScreen(new CityScreen(ZoneType.PLAINS, false));
        this.screen.app.getInputHandler().getScreenStack().setInputEnabled(false);
        this.screen.app.getTimedEvents().setPaused(false);
    }
}
