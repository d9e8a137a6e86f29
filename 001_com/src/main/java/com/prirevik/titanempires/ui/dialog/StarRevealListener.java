/*
 * Tween callback that, when its delay from playStarAnimations elapses, raises the star above its
 * neighbours and starts the star's pop-in.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class StarRevealListener implements TweenCallback {
    
    final StarRatingRow row;
    final StarIcon star;
    
    StarRevealListener(StarRatingRow row, StarIcon star) {
        this.row = row;
        this.star =  star;
    }
    
    @Override
    public void onEvent(int sourcePoint, BaseTween<?> event) {
        this.star.toFront();
        this.star.animateIn();
    }
}
