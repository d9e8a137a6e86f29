/*
 * Tween callback that detaches the panel from its parent when the timeline started in onHeroReady
 * reaches it.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class PanelRemoveListener implements TweenCallback {
    final AttackHeroPanel panel;

    PanelRemoveListener( AttackHeroPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void onEvent( int type, BaseTween<?> source ) {
        panel.remove();
        
    }
}
