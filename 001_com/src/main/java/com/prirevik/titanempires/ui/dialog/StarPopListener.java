/*
 * Tween callback for a star's pop-in at its 0.2 s mark. It plays the star-earned sound and shakes
 * the screen by 3 density-scaled units.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.UIHelper;

class StarPopListener implements TweenCallback {
    
    final StarIcon star;
    
    StarPopListener(StarIcon star) {
        this.star = star;
    }
    
    @Override
    public void onEvent(int sourcePoint, BaseTween<?> event) {
        this.star.screen.game.getAudio().playSound(SoundEffect.STAR_EARNED);
        this.star.screen.shakeScreen(UIHelper.scaleForDensity(3f));
    }
}
