/*
 * On each event, runs a 0.3 second tween of the view toward 0.01, 0.01 on accessor type 5. When
 * the tween fires its callback, the view is deactivated; the event's contents are never read.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EntityEventC;
import com.prirevik.titanempires.game.events.GameEventListener;

class FadeOutListener implements GameEventListener<EntityEventC> {
    final BaseEffect view;

    FadeOutListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void onEvent(EntityEventC event) {
        aurelienribon.tweenengine.Tween action = aurelienribon.tweenengine.Tween.to(this.view, 5, 0.3f);
        action.target(0.01f, 0.01f);
        action.setCallback(new CompleteHideCallback(this));
        action.start(this.view.tweenManager);
    }
}
