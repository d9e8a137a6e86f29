/*
 * Tween callback that turns off transform on a bubble's content table once its pop-in animation
 * has ended.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class BubbleTransformListener implements TweenCallback {
    final HeroInfoBubble bubble;

    BubbleTransformListener(HeroInfoBubble heroInfoBubble) {
        this.bubble = heroInfoBubble;
    }

    @Override
    public void onEvent(int i, BaseTween<?> tween) {
        this.bubble.content.setTransform(false);
    }
}
